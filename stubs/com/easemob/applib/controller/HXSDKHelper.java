// Stand-in for the Easemob demo library's HXSDKHelper: the app-wide chat helper. The first
// instance made becomes the singleton; it keeps the chat id and password in its HXSDKModel.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;

public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	protected Context appContext;
	private HXSDKModel hxModel;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		hxModel = new HXSDKModel(context);
		return true;
	}

	public HXSDKModel getModel() {
		return hxModel;
	}

	/**
	 * True while a chat id and password are stored.
	 */
	public boolean isLogined() {
		return getHXId() != null && getHXPassword() != null;
	}

	public String getHXId() {
		return hxModel.getHXId();
	}

	public void setHXId(String hxId) {
		hxModel.setHXId(hxId);
	}

	public String getHXPassword() {
		return hxModel.getPwd();
	}

	public void setHXPassword(String password) {
		hxModel.setPwd(password);
	}

	/**
	 * Signs out of the chat and forgets the stored password. The callback may be null.
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(null);
		setHXPassword(null);
		if (callback != null)
			callback.onSuccess();
	}
}
