/*
 * Builds the lock-screen view that shows a friend's photo as the full background. When there is no
 * friend or the photo file is missing and Wi-Fi is off, a refresh panel appears instead, whose
 * button closes the lock screen and opens LockscreenSettingsActivity. The context passed in must
 * be a LockScreenService, because that button casts it to one.
 */
package com.belrolia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.domain.User;
import com.belrolia.utils.BelroliaUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ScreenMain extends RelativeLayout {
	private View view;
	public ImageView backImageView;
	
	public ScreenMain(Context context, User rightFriend) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout to this view and returns this, so
		// view is this screen itself.
		view = (RelativeLayout) inflater.inflate(R.layout.activity_empty_main, this);
		backImageView = (ImageView) view.findViewById(R.id.iv_lockscreen_bg);
		setLockScreenImage(context, rightFriend);
	}
	
	/**
	 * If the photo is missing but Wi-Fi is connected, nothing is shown beyond the empty layout.
	 */
	private void setLockScreenImage(final Context context, User friend) {
		if (friend != null && BelroliaUtils.fileExists(
				friend.getPhoto())) {
			Uri imgUri = Uri.fromFile(new File(friend.getPhoto()));
			Picasso.with(context)
				.load(imgUri)
				.into(backImageView);
		} else {
			if (!DemoApplication.getInstance().getBelroliaHelper().isWifiConnected()) {
				LinearLayout ll_refresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
				ll_refresh.setVisibility(View.VISIBLE);
				Button btn_nav = (Button) view.findViewById(R.id.btn_nav);
				btn_nav.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((LockScreenService) context).removeView();
						// Clears the lock flag before leaving, and the new-task flag is needed
						// because the activity is started from a service context.
						DemoApplication.isLocking = false;
						Intent dialogIntent = new Intent(context, LockscreenSettingsActivity.class);
					    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    context.startActivity(dialogIntent);	
					}
				});
			}
		}
	}
}
