/*
 * Keeps a full-screen lock view layered over other windows for as long as the service runs.
 * onCreate stores the application object, enters the foreground and gets the window manager. Each
 * start command calls addView, which attaches a new LockScreenLayout with full-screen window
 * parameters, or resets the pattern and PIN entry of the one already attached. onDestroy calls
 * removeView, which stops the view's timer, detaches it and clears both screenView and
 * LockScreenLayout.instance, so the next start builds a fresh view.
 */
package com.belrolia;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 
 * @项目名称 Belrolia
 * @包名 com.belrolia
 * @描述 锁屏界面后台服务
 */
public class LockScreenService extends Service {

	/** 基于应用程序对象(扩展自Application) **/
	private DemoApplication application;

	private WindowManager mWinMng;

	public LockScreenLayout screenView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 应用程序对象初始化
		application = (DemoApplication) getApplicationContext();
		// Runs as a foreground service with notification id 1, which gives the process higher
		// priority while the lock view is on screen.
		startForeground(1, new Notification());
		mWinMng = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		addView();
		// START_STICKY asks the system to recreate the service after it is killed; onStartCommand
		// then runs again and addView attaches a view.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		removeView();
		super.onDestroy();
	}

	public void addView() {
		if (null == screenView) {
			screenView = new LockScreenLayout(this);
			LayoutParams params = new WindowManager.LayoutParams();
			params.type = LayoutParams.TYPE_SYSTEM_ERROR;
			params.format = PixelFormat.TRANSLUCENT;
			// The status-bar setting is read only here, when the view is first attached: true
			// leaves out FLAG_LAYOUT_IN_SCREEN and false adds it. A later change to the setting
			// has no effect until removeView runs and the view is attached again.
			boolean status = application.getBelroliaHelper().getModel().getSettingStatusBar();
			if (status) {
				params.flags = LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			} else {
				params.flags = LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			}
			params.windowAnimations = 0;
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mWinMng.addView(screenView, params);
		} else {
			screenView.initPattern();
			screenView.initPin();
		}

	}

	public void removeView() {

		if (null != screenView) {
			screenView.StopTimer();
			mWinMng.removeView(screenView);
			screenView = null;
			LockScreenLayout.instance = null;
		}
	}
}
