// Stand-in for the Easemob chat SDK's EMChatManager: a plain chat sign-in. A login with a
// non-empty id and password succeeds; there are no messages or conversations to load.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	private EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;
	private String currentUserNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Answers on a new worker thread, as the SDK does.
	 */
	public void login(final String id, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				if (id == null || id.length() == 0 || password == null || password.length() == 0) {
					callback.onError(-1, "empty id or password");
					return;
				}
				currentUser = id;
				callback.onSuccess();
			}
		}).start();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		currentUserNick = null;
		if (callback != null)
			callback.onSuccess();
	}

	public void loadAllConversations() {
	}

	public void updateCurrentUserNick(String nick) {
		currentUserNick = nick;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}
}
