// Stand-in for the Easemob demo library's HXSDKModel: keeps the chat id, the chat password and
// the chat settings switches in SharedPreferences.
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

public class HXSDKModel {
	private static final String PREF_FILE_NAME = "hxsdk_pref";
	private static final String PREF_HXID = "hxid";
	private static final String PREF_PWD = "pwd";
	private static final String SETTING_MSG_NOTIFICATION = "setting_msg_notification";
	private static final String SETTING_MSG_SOUND = "setting_msg_sound";
	private static final String SETTING_MSG_VIBRATE = "setting_msg_vibrate";
	private static final String SETTING_MSG_SPEAKER = "setting_msg_speaker";
	private static final String SETTING_ENTER = "setting_enter";

	private SharedPreferences preferences;

	public HXSDKModel(Context context) {
		preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getHXId() {
		return preferences.getString(PREF_HXID, null);
	}

	public void setHXId(String hxId) {
		preferences.edit().putString(PREF_HXID, hxId).commit();
	}

	public String getPwd() {
		return preferences.getString(PREF_PWD, null);
	}

	public void setPwd(String pwd) {
		preferences.edit().putString(PREF_PWD, pwd).commit();
	}

	public boolean getSettingMsgNotification() {
		return preferences.getBoolean(SETTING_MSG_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean enable) {
		preferences.edit().putBoolean(SETTING_MSG_NOTIFICATION, enable).commit();
	}

	public boolean getSettingMsgSound() {
		return preferences.getBoolean(SETTING_MSG_SOUND, true);
	}

	public void setSettingMsgSound(boolean enable) {
		preferences.edit().putBoolean(SETTING_MSG_SOUND, enable).commit();
	}

	public boolean getSettingMsgVibrate() {
		return preferences.getBoolean(SETTING_MSG_VIBRATE, true);
	}

	public void setSettingMsgVibrate(boolean enable) {
		preferences.edit().putBoolean(SETTING_MSG_VIBRATE, enable).commit();
	}

	public boolean getSettingMsgSpeaker() {
		return preferences.getBoolean(SETTING_MSG_SPEAKER, true);
	}

	public void setSettingMsgSpeaker(boolean enable) {
		preferences.edit().putBoolean(SETTING_MSG_SPEAKER, enable).commit();
	}

	public boolean getSettingEnter() {
		return preferences.getBoolean(SETTING_ENTER, false);
	}

	public void setSettingEnter(boolean enable) {
		preferences.edit().putBoolean(SETTING_ENTER, enable).commit();
	}
}
