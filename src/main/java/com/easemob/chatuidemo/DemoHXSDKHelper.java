package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

/**
 * The app's chat helper: the friends are held in memory, loaded from the database on first use.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList;

	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public User getContact(String username) {
		return getContactList().get(username);
	}

	/**
	 * Saves the user; a friend (isSync) is also put among the friends in memory.
	 */
	public void addContact(User user, Boolean isSync) {
		new UserDao(appContext).setContact(user);
		if (isSync) {
			getContactList().put(user.getUsername(), user);
		}
	}

	@Override
	public void logout(EMCallBack callback) {
		setContactList(null);
		super.logout(callback);
	}
}
