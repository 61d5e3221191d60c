/*
 * Application subclass that, when the process starts, stores itself in static fields, initializes
 * the two shared helpers with the application context and registers a receiver for screen-off
 * broadcasts. Most instance methods pass straight through to the single DemoHXSDKHelper for
 * contacts, the login id, the password and logout. getInstance() and applicationContext stay null
 * until onCreate has run, so callers must run after it.
 */
package com.belrolia;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoApplication extends Application {

	public static Context applicationContext;
	private static DemoApplication instance;
	public static boolean isLocking=false;//是否启动了
	public static boolean isCalling=false;
	/**
	 * Both helpers are built when the class loads, but onCreate must call onInit on them before
	 * they are used.
	 */
	private static BelroliaHelper belroliaHelper=new BelroliaHelper();
	private static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public static DemoApplication getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 *
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 *
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 *
	 * @return
	 */
	public String getHXUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getHXPassword() {
		return hxSDKHelper.getHXPassword();
	}

	public void setHXPassword(String pwd) {
		hxSDKHelper.setHXPassword(pwd);
	}

	public DemoHXSDKHelper getHXHelper(){
		return hxSDKHelper;
	}
	public BelroliaHelper getBelroliaHelper(){
		return  belroliaHelper;
	}
	public void setHXUserName(String username) {
		hxSDKHelper.setHXId(username);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// The static references are set first so that getInstance() returns this object to any
		// code that runs after this point.
		applicationContext = this;
		instance = this;

		// 初始化环信HXSDKHelper
		hxSDKHelper.onInit(applicationContext);
		belroliaHelper.onInit(applicationContext);
		// The receiver is registered on the application object, so it stays registered for as long
		// as the process lives.
		PhoneBroadcastReceiver pReceiver = new PhoneBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// 注册
		registerReceiver(pReceiver, filter);

	}

	/**
	 * 获取contact
	 *
	 * @param userId
	 * @return
	 */
	public User getContact(String userId) {
		return hxSDKHelper.getContact(userId);
	}

	public void addContact(User user,Boolean isSync){
		hxSDKHelper.addContact(user, isSync);
	}
	/**
	 * recycle() frees the bitmap's pixel memory, so the bitmap must not be drawn afterwards; a
	 * null argument throws NullPointerException.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		bitmap.recycle();
	}

	/**
	 * 退出登录
	 * @param emCallBack 回调函数
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

}
