// Stand-in for the Easemob chat SDK's EMGroupManager: the app has no chat groups, so there is
// nothing to load.
package com.easemob.chat;

public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
