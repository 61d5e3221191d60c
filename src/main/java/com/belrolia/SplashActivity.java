/*
 * Splash screen that shows the app version with a one-second fade-in. On first run it also asks
 * the launcher to add a home-screen shortcut. onStart then starts a worker thread that picks the
 * next screen from the model's first-run flag and the chat login state. First run leads to
 * registration, after logging out any session. A logged-in user waits while groups and
 * conversations load, padded to at least sleepTime, before the main screen opens. Anyone else
 * waits sleepTime and goes to login.
 */
package com.belrolia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.activity.RegisterActivity;

public class SplashActivity extends BaseActivity 
{
	private LinearLayout rootLayout;
	private TextView versionText;
	/**
	 * Minimum splash time in milliseconds, and loading time counts toward it: a 300 ms load is
	 * followed by a 700 ms sleep, and a 1200 ms load by none.
	 */
	private static final int sleepTime = 1000;	
	/**
	 * Set in onCreate and read again from the worker thread started in onStart, so onCreate must
	 * run first.
	 */
	BelroliaModel model;
	
	/**
	 * Returns the _unknown string when this app's package info cannot be found.
	 */
	private String getVersion() 
	{
		String version = getResources().getString(R.string._unknown);
		PackageManager pm = getPackageManager();
		PackageInfo packInfo = null;
		try 
		{
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} 
		catch (NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		return version;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		this.model = DemoApplication.getInstance().getBelroliaHelper().getModel();
		int isFirst = this.model.getSettingIsFirst();
		if (isFirst == BelroliaModel.FIRST_RUN)
		{
			// The shortcut reopens this splash screen as a launcher entry, so tapping it repeats
			// the same routing.
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The component is built from the package name plus the simple class name. For package
			// com.belrolia this gives com.belrolia.SplashActivity, so it only resolves while this
			// class sits in that package.
			shortcutIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + SplashActivity.class.getSimpleName()));
			Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式名称
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string._keepintouch));
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.belrolia_launcher);
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			addShortcutIntent.putExtra("duplicate", false);// 不允许重复创建
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			// Sent on every onCreate for which the model still reports FIRST_RUN; the duplicate
			// flag asks the launcher not to add a second copy.
			sendBroadcast(addShortcutIntent);
		}
		this.rootLayout = (LinearLayout) findViewById(R.id.splash_root);
		this.versionText = (TextView) findViewById(R.id.tv_version);
		this.versionText.setText(getVersion());
		// Fades from 30% to full opacity over 1000 ms, the same span as sleepTime.
		AlphaAnimation start = new AlphaAnimation(0.3f, 1.0f);
		start.setDuration(1000);
		this.rootLayout.startAnimation(start);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// The sleeps and the group and conversation loading run here, off the UI thread; this
		// thread also calls startActivity and finish.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The flag is read again here rather than reusing onCreate's local isFirst.
				if(SplashActivity.this.model.getSettingIsFirst() == BelroliaModel.FIRST_RUN)
				{
					if(DemoHXSDKHelper.getInstance().isLogined())
					{
						// Passing null gives the logout no completion callback; registration then
						// starts right away instead of waiting for the logout to finish.
						DemoApplication.getInstance().logout(null);
					}
					startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
				    finish();
				}
				else
				{
					if (DemoHXSDKHelper.getInstance().isLogined()) 
					{
						// Measures the loading so that only the remainder of sleepTime is slept
						// afterwards.
						long start = System.currentTimeMillis();
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						long costTime = System.currentTimeMillis() - start;
						//wait
						if (sleepTime - costTime > 0) 
							try 
							{
							    Thread.sleep(sleepTime - costTime);
							} 
							catch (InterruptedException e) 
							{
							    e.printStackTrace();
							}
						//enter main page, unless an earlier start already went on or the rebuilt screen will
						if (isFinishing() || isChangingConfigurations()) return;
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					} 
					else 
					{
						try 
						{
							// Nothing is loaded on this path, so the full sleepTime is waited
							// before the login screen opens.
							Thread.sleep(sleepTime);
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						if (isFinishing() || isChangingConfigurations()) return;
						startActivity(new Intent(SplashActivity.this, LoginActivity.class));
						finish();
					}
				}
			}
		}).start();
	}
}
