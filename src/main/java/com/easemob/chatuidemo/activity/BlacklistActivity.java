/*
 * Lists the blacklisted users that UserDao returns, using MainActivity's row adapter over the
 * blacklist field. On create, each user whose photo path is empty or names no existing file gets a
 * syncFriendInfo request. refreshUI, reached through the static activityInstance, rereads the
 * blacklist on the UI thread and tells the adapter.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.belrolia.DemoApplication;
import com.belrolia.R;
import com.belrolia.utils.BelroliaUtils;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表: the blacklisted users with their photos. A missing photo is asked for; when it has
 * come, BelroliaHelper.DownloadFileHandler calls refreshUI.
 */
public class BlacklistActivity extends BaseActivity {
	public static BlacklistActivity activityInstance;
	private List<User> blacklist = new ArrayList<User>();
	private MainActivity.ContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		// Set here and cleared in onDestroy, so the static field points at the screen only while
		// it exists.
		activityInstance = this;
		blacklist.addAll(new UserDao(this).getBlacklist());
		adapter = new MainActivity.ContactAdapter(this, blacklist);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		for (User user : blacklist) {
			if (TextUtils.isEmpty(user.getPhoto()) || !BelroliaUtils.fileExists(user.getPhoto())) {
				DemoApplication.getInstance().getBelroliaHelper().syncFriendInfo(user, 4);
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void refreshUI() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The adapter holds this same list object, so the list is cleared and refilled in
				// place and notifyDataSetChanged shows the new rows without a new adapter.
				blacklist.clear();
				blacklist.addAll(new UserDao(BlacklistActivity.this).getBlacklist());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}
}
