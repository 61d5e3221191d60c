package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolia.DemoApplication;
import com.belrolia.R;
import com.belrolia.utils.BelroliaUtils;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends list: each friend's photo and id. A friend without a photo file is asked for; when
 * the photo has come, BelroliaHelper.DownloadFileHandler calls refreshUI.
 */
public class MainActivity extends BaseActivity {
	public static MainActivity activityInstance;
	private List<User> friends = new ArrayList<User>();
	private ContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activityInstance = this;
		friends.addAll(DemoApplication.getInstance().getContactList().values());
		adapter = new ContactAdapter(this, friends);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		for (User user : friends) {
			if (TextUtils.isEmpty(user.getPhoto()) || !BelroliaUtils.fileExists(user.getPhoto())) {
				DemoApplication.getInstance().getBelroliaHelper().syncFriendInfo(user, 0);
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void refreshUI() {
		runOnUiThread(new Runnable() {
			public void run() {
				friends.clear();
				friends.addAll(DemoApplication.getInstance().getContactList().values());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	/**
	 * Shows the photo file, or the default photo while there is none. ChatActivity uses it too.
	 */
	static void showPhoto(ImageView view, String photo) {
		if (TextUtils.isEmpty(photo) || !BelroliaUtils.fileExists(photo)) {
			view.setImageResource(R.drawable.default_avatar);
		} else {
			view.setImageBitmap(BitmapFactory.decodeFile(photo));
		}
	}

	/**
	 * A row of a user list: the photo file, or the default photo while there is none, and the id.
	 * BlacklistActivity uses it too.
	 */
	static class ContactAdapter extends ArrayAdapter<User> {

		ContactAdapter(Context context, List<User> users) {
			super(context, R.layout.row_contact, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_contact, parent, false);
			}
			User user = getItem(position);
			showPhoto((ImageView) convertView.findViewById(R.id.avatar), user.getPhoto());
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(TextUtils.isEmpty(user.getBelroliaId()) ? user.getUsername() : user.getBelroliaId());
			return convertView;
		}
	}
}
