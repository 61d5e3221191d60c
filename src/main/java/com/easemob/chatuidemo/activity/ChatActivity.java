/*
 * Shows a chat partner's name and photo next to the signed-in user's own photo. showUsers looks
 * the partner up in the application's contact map by the "userId" extra. It runs from onCreate and
 * again on the UI thread through refreshUI, which other code reaches through the static
 * activityInstance.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolia.DemoApplication;
import com.belrolia.R;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.easemob.chatuidemo.domain.User;

/**
 * 聊天页面 with a friend, given as extra "userId": the friend's photo and id and my own photo.
 * BelroliaHelper.DownloadFileHandler calls refreshUI when either photo has come.
 */
public class ChatActivity extends BaseActivity {
	public static ChatActivity activityInstance;
	private ImageView toPhotoView;
	private TextView toNameView;
	private ImageView myPhotoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		toPhotoView = (ImageView) findViewById(R.id.iv_to_photo);
		toNameView = (TextView) findViewById(R.id.tv_to_name);
		myPhotoView = (ImageView) findViewById(R.id.iv_my_photo);
		showUsers();
	}

	public String getToChatUsername() {
		return getIntent().getStringExtra("userId");
	}

	/**
	 * 刷新页面
	 */
	public void refreshUI() {
		runOnUiThread(new Runnable() {
			public void run() {
				showUsers();
			}
		});
	}

	private void showUsers() {
		// The partner must be in the contact map, because the next line reads from user with no
		// null check.
		User user = DemoApplication.getInstance().getContact(getToChatUsername());
		// The belroliaId is shown when it is set and the username otherwise, the same rule as the
		// list rows.
		toNameView.setText(TextUtils.isEmpty(user.getBelroliaId()) ? user.getUsername() : user.getBelroliaId());
		MainActivity.showPhoto(toPhotoView, user.getPhoto());
		// My photo's path is the app photo directory followed by the MD5 of my chat user name, and
		// showPhoto shows the default picture until that file exists.
		MainActivity.showPhoto(myPhotoView, BelroliaUtils.getPhotoPath(this) + MD5.encode(DemoApplication.getInstance().getHXUserName()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}
}
