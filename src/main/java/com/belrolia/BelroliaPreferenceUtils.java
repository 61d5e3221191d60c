/*
 * Holds a process-wide singleton over one private SharedPreferences file and offers a typed getter
 * and setter for each setting key. init(Context) must run first, as BelroliaModel's constructor
 * does; getInstance() throws instead of creating the instance lazily. Every setter goes through
 * one static Editor created in the constructor and calls commit() right after its put, so each
 * write is persisted before the setter returns. Getters read the same static SharedPreferences and
 * fall back to a fixed default when a key was never written or has been removed.
 */
package com.belrolia;

import android.content.Context;
import android.content.SharedPreferences;

public class BelroliaPreferenceUtils {
	/**
	 * Name of the file on disk; renaming it leaves previously saved settings unreachable.
	 */
	private static final String PREF_FILE_NAME = "belrolia_pref";
	/**
	 * Public and static, so other code can read the file directly; it is assigned only in the
	 * constructor, which init runs once.
	 */
	public static SharedPreferences mSharedPreferences;
	/**
	 * Single editor reused by all setters; because each setter commits immediately after its put,
	 * no edit stays pending between calls.
	 */
	private static SharedPreferences.Editor editor;

	private static BelroliaPreferenceUtils mPreferenceUtils;

	/**
	 * These key strings are the stored names; renaming any of them makes values saved under the
	 * old name unreadable.
	 */
	private static final String PREF_LOKLOVID = "belroliaId";
	private static final String PREF_LOKLOVPWD = "belroliaPWD";
	private static final String PREF_USERPWD = "userPWD";
	
	private String LOK_SETTING_ENABLE = "lok_setting_enable";
	private String LOK_SETTING_PATTERN = "lok_setting_pattern";
	private String LOK_SETTING_PIN = "lok_setting_pin";
	private String LOK_SETTING_WIFIONLY = "lok_setting_wifionly";
	private String LOK_SETTING_STATUSBAR = "lok_setting_statusbar";
	
	private String LOV_SETTING_SEX = "lov_setting_sex";
	private String LOV_SETTING_HOPESEX = "lov_setting_hopesex";
	private String LOV_SETTING_DATEOFBIRTH = "lov_setting_dateofbirth";
	private String LOV_SETTING_HOPEAGESTART = "lov_setting_hopeagestart";
	private String LOV_SETTING_HOPEAGEEND = "lov_setting_hopeageend";
	private String LOV_SETTING_PHOTOADDRESS = "lov_setting_photoaddress";
	private String LOV_SETTING_PHOTOUPLOADED = "lov_setting_photouploaded";
	private String LOV_SETTING_SHAREID = "lov_setting_shareid";
	private String LOV_SETTING_LIKES = "lov_setting_likes";
	private String LOV_SETTING_ISFIRST = "lov_setting_isfirst";
	private String LOV_SETTING_CURRENTPAGE = "lov_setting_currentpage";	

	/**
	 * Private so that init is the only way to build the store; MODE_PRIVATE limits the file to
	 * this app.
	 */
	private BelroliaPreferenceUtils(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	/**
	 * Throws RuntimeException if init has not run yet; it never creates the instance itself.
	 */
	public static BelroliaPreferenceUtils getInstance() {
		if (mPreferenceUtils == null) {
			throw new RuntimeException("please init first!");
		}

		return mPreferenceUtils;
	}

	/**
	 * Synchronized so two first callers cannot both build an instance; once it exists, later calls
	 * ignore their Context.
	 */
	public static synchronized void init(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new BelroliaPreferenceUtils(cxt);
		}
	}

	/**
	 * Writes defaults through the normal setters, so this performs 14 separate commits. Null
	 * strings go through putString(key, null), which removes the key, so those getters then return
	 * their null default. Sex, date of birth and both age bounds get -1 through PHOTO_NOT_SET,
	 * matching their getters' defaults; wanted sex, likes and current page get HOPESEX_ALL,
	 * STATUS_LIKEME and PAGE_CANDIDATE, and the enable flag is set back to true.
	 */
	public void clearAllPref() {
		
		setBelroliaId(null);
		setUserPWD(null);
		setBelroliaPWD(null);
		setSettingEnable(true);
		setSettingSex(BelroliaModel.PHOTO_NOT_SET);
		setSettingHopeSex(BelroliaModel.HOPESEX_ALL);
		setSettingDateOfBirth(BelroliaModel.PHOTO_NOT_SET);
		setSettingHopeAgeStart(BelroliaModel.PHOTO_NOT_SET);
		setSettingHopeAgeEnd(BelroliaModel.PHOTO_NOT_SET);
		setSettingPhotoAddress(null);
		setSettingPhotoUploaded(BelroliaModel.PHOTO_NOT_SET);
		setSettingShareId(null);
		setSettingLikes(BelroliaModel.STATUS_LIKEME);
		setSettingCurrentPage(BelroliaModel.PAGE_CANDIDATE);
		
	}

	public String getBelroliaId() {
		return mSharedPreferences.getString(PREF_LOKLOVID, null);
	}

	public String getBelroliaPWD() {
		return mSharedPreferences.getString(PREF_LOKLOVPWD, null);
	}

	/**
	 * The PAGE_CANDIDATE default is read from BelroliaModel's static field each time this runs.
	 */
	public int getSettingCurrentPage() {
		return mSharedPreferences.getInt(LOV_SETTING_CURRENTPAGE, BelroliaModel.PAGE_CANDIDATE);
	}

	/**
	 * -1 means no date of birth is stored, the same value clearAllPref writes; both age bounds use
	 * the same -1 default.
	 */
	public int getSettingDateOfBirth() {
		return mSharedPreferences.getInt(LOV_SETTING_DATEOFBIRTH, -1);
	}

	/**
	 * Defaults to true, so on a fresh install the receiver treats the feature as enabled.
	 */
	public boolean getSettingEnable() {
		return mSharedPreferences.getBoolean(LOK_SETTING_ENABLE, true);
	}

	public int getSettingHopeAgeEnd() {
		return mSharedPreferences.getInt(LOV_SETTING_HOPEAGEEND, -1);
	}

	public int getSettingHopeAgeStart() {
		return mSharedPreferences.getInt(LOV_SETTING_HOPEAGESTART, -1);
	}

	public int getSettingHopeSex() {
		return mSharedPreferences.getInt(LOV_SETTING_HOPESEX, BelroliaModel.HOPESEX_ALL);
	}

	/**
	 * A fresh install reads FIRST_RUN (0); PhoneBroadcastReceiver compares this against FIRST_NOT
	 * to show its guide only once.
	 */
	public int getSettingIsFirst() {
		return mSharedPreferences.getInt(LOV_SETTING_ISFIRST, BelroliaModel.FIRST_RUN);
	}

	public int getSettingLikes() {
		return mSharedPreferences.getInt(LOV_SETTING_LIKES, BelroliaModel.STATUS_LIKEME);
	}

	public String getSettingPattern() {
		String pattern = mSharedPreferences
		.getString(LOK_SETTING_PATTERN, null);
		return pattern;
	}

	public String getSettingPhotoAddress() {
		return mSharedPreferences
		.getString(LOV_SETTING_PHOTOADDRESS, null);
	}

	/**
	 * An unset photo state reads as PHOTO_NOT_SET (-1), as does an unset sex below.
	 */
	public int getSettingPhotoUploaded() {
		return mSharedPreferences.getInt(LOV_SETTING_PHOTOUPLOADED, BelroliaModel.PHOTO_NOT_SET);
	}

	public String getSettingPin() {
		String pin = mSharedPreferences
		.getString(LOK_SETTING_PIN, null);
		return pin;
	}

	public int getSettingSex() {
		return mSharedPreferences.getInt(LOV_SETTING_SEX, BelroliaModel.PHOTO_NOT_SET);
	}

	public String getSettingShareId() {
		return mSharedPreferences.getString(LOV_SETTING_SHAREID, null);
	}

	/**
	 * Status bar defaults to true here, while Wi-Fi-only defaults to false.
	 */
	public boolean getSettingStatusBar() {
		return mSharedPreferences.getBoolean(LOK_SETTING_STATUSBAR, true);
	}

	public boolean getSettingWifiOnly() {
		return mSharedPreferences.getBoolean(LOK_SETTING_WIFIONLY, false);
	}

	public String getUserPWD() {
		return mSharedPreferences.getString(PREF_USERPWD, null);
	}

	/**
	 * Like every setter here, it puts the value and then calls commit(), which writes the file
	 * synchronously before returning.
	 */
	public void setBelroliaId(String belroliaId) {
		editor.putString(PREF_LOKLOVID, belroliaId);
		editor.commit();
	}

	public void setBelroliaPWD(String belroliaPWD) {
		editor.putString(PREF_LOKLOVPWD, belroliaPWD);
		editor.commit();
	}

	public void setSettingCurrentPage(int currentPage) {
		editor.putInt(LOV_SETTING_CURRENTPAGE, currentPage);
		editor.commit();
	}
	
	public void setSettingDateOfBirth(int dateofbirth) {
		editor.putInt(LOV_SETTING_DATEOFBIRTH, dateofbirth);
		editor.commit();
	}

	public void setSettingEnable(boolean enable) {
		editor.putBoolean(LOK_SETTING_ENABLE, enable);
		editor.commit();
	}

	public void setSettingHopeAgeEnd(int hopeAgeEnd) {
		editor.putInt(LOV_SETTING_HOPEAGEEND, hopeAgeEnd);
		editor.commit();
	}

	public void setSettingHopeAgeStart(int hopeAgeStart) {
		editor.putInt(LOV_SETTING_HOPEAGESTART, hopeAgeStart);
		editor.commit();
		}

	public void setSettingHopeSex(int hopeSex) {
		editor.putInt(LOV_SETTING_HOPESEX, hopeSex);
		editor.commit();
	}

	public void setSettingIsFirst(int isFirst) {
		editor.putInt(LOV_SETTING_ISFIRST, isFirst);
		editor.commit();
	}

	public void setSettingLikes(int likes) {
		editor.putInt(LOV_SETTING_LIKES, likes);
		editor.commit();
	}

	public void setSettingPattern(String pattern) {
		editor.putString(LOK_SETTING_PATTERN, pattern);
		editor.commit();
	}

	public void setSettingPhotoAddress(String photoAddress) {
		editor.putString(LOV_SETTING_PHOTOADDRESS, photoAddress);
		editor.commit();
	}

	public void setSettingPhotoUploaded(int photoUploaded) {
		editor.putInt(LOV_SETTING_PHOTOUPLOADED, photoUploaded);
		editor.commit();
	}

	public void setSettingPin(String pin) {
		editor.putString(LOK_SETTING_PIN, pin);
		editor.commit();
	}

	public void setSettingSex(int sex) {
		editor.putInt(LOV_SETTING_SEX, sex);
		editor.commit();
	}

	public void setSettingShareId(String belroliaId) {
		editor.putString(LOV_SETTING_SHAREID, belroliaId);
		editor.commit();
	}

	public void setSettingStatusBar(boolean statusBar) {
		editor.putBoolean(LOK_SETTING_STATUSBAR, statusBar);
		editor.commit();
	}

	public void setSettingWifiOnly(boolean wifiOnly) {
		editor.putBoolean(LOK_SETTING_WIFIONLY, wifiOnly);
		editor.commit();
	}

	public void setUserPWD(String userPWD) {
		editor.putString(PREF_USERPWD, userPWD);
		editor.commit();
	}

}
