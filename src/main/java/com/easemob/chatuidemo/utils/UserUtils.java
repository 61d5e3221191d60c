package com.easemob.chatuidemo.utils;

import com.easemob.chatuidemo.domain.User;

public class UserUtils {

	/**
	 * 设置contact list排序用的header: the name's first letter upper-cased, "#" for anything else.
	 */
	public static void setUserHeader(User user) {
		String name = user.getUsername();
		char first = (name == null || name.length() == 0) ? '#' : Character.toUpperCase(name.charAt(0));
		user.setHeader(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
	}
}
