/*
 * Gives the app one facade over two stores: the per-user settings kept by BelroliaPreferenceUtils
 * and the candidate and contact rows kept by UserDao. Constructing a model initialises the
 * preference singleton, so every settings method here relies on a constructor having run at least
 * once in the process; later constructions reuse the first store. Database methods open a fresh
 * UserDao on each call and keep no state of their own. The int constants are the shared codes
 * written to both stores, such as relation status, sex, photo upload state and first-run stage.
 */
package com.belrolia;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.io.File;

public class BelroliaModel {

	/**
	 * Read once at class load from the system property belrolia.media, falling back to the
	 * built-in default when the property is absent, so setting the property later has no effect.
	 */
	public static final String QINIU_PREFIX = System.getProperty("belrolia.media", "http://media.example/");

	/**
	 * Relation status codes 0 to 4 passed to the UserDao candidate queries; STATUS_LIKEME is also
	 * the default and reset value of the likes setting.
	 */
	public static final int STATUS_STRANGER = 0;

	public static final int STATUS_LIKEME = 1;
	public static final int STATUS_LIKETA = 2;
	public static final int STATUS_LIKEBOTH = 3;
	public static final int STATUS_DISLIKE = 4;

	public static final int SEX_NV = 0;
	public static final int SEX_NAN = 1;

	/**
	 * HOPESEX_ALL (2) is both the default and the reset value of the wanted-sex setting.
	 */
	public static final int HOPESEX_NV = 0;
	public static final int HOPESEX_NAN = 1;
	public static final int HOPESEX_ALL = 2;
	
	/**
	 * PHOTO_NOT_SET (-1) is also what the preference store returns for an unset photo state or
	 * sex, and what clearAllPref writes into sex, date of birth and both age bounds.
	 */
	public static final int PHOTO_NOT_SET = -1;
	public static final int PHOTO_NOT_UPLOADED = 0;
	public static final int PHOTO_CHECK_WAITING = 1;
	public static final int PHOTO_CHECK_PASSED = 2;
	public static final int PHOTO_CHECK_FAILED = 3;
	public static final int PHOTO_NEW = 4;

	/**
	 * Stages kept in the isFirst setting: FIRST_RUN (0) is read when nothing is stored, and
	 * PhoneBroadcastReceiver sets FIRST_NOT (3) the first time it handles an enabled broadcast; no
	 * stage 2 is defined.
	 */
	public static final int FIRST_RUN = 0;
	public static final int FIRST_REG = 1;
	public static final int FIRST_NOT = 3;
	
	public static int PAGE_CANDIDATE = 0;
	public static int PAGE_ME = 1;

	/**
	 * Context used to open each per-call UserDao.
	 */
	protected Context context = null;

	/**
	 * Must run before any settings accessor here, or BelroliaPreferenceUtils.getInstance() throws;
	 * init only builds the store on its first call, so a later model built with another Context
	 * shares the first store.
	 */
	public BelroliaModel(Context ctx) {
		context = ctx;
		BelroliaPreferenceUtils.init(context);
	}

	/**
	 * Resets identity and profile settings to their defaults; the lock pattern, PIN, Wi-Fi-only,
	 * status-bar and first-run settings keep their stored values.
	 */
	public void clearAllPref() {
		BelroliaPreferenceUtils.getInstance().clearAllPref();

	}

	/**
	 * Removes the cached photo file first, then the database row. A null or empty photo path skips
	 * the file step and a path that no longer exists is ignored, so the row is deleted either way.
	 */
	public void deleteContact(final User user) {

		String photoAddress = user.getPhoto();

		if (!TextUtils.isEmpty(photoAddress)) {
			File photo = new File(photoAddress);
			if (photo.exists())
				photo.delete();
		}

		UserDao dao = new UserDao(context);
		dao.deleteContact(user);
	}

	/**
	 * status takes one of the STATUS_ codes; like the other DAO accessors it opens a new UserDao
	 * on the stored context.
	 */
	public int getCandidateCount(int status) {
		return new UserDao(context).getCandidateCount(status);
	}

	public User getCandidateToDelete() {
		return new UserDao(context).getCandidateToDelete();
	}

	public User getDisplayCandidate(int status) {
		return new UserDao(context).getDisplayCandidate(status);
	}

	public String getBelroliaId() {
		return BelroliaPreferenceUtils.getInstance().getBelroliaId();
	}

	public String getBelroliaPWD() {
		return BelroliaPreferenceUtils.getInstance().getBelroliaPWD();
	}

	public User getNoPicCandidate() {
		return new UserDao(context).getNoPicCandidate();
	}

	public int getSettingCurrentPage() {
		return BelroliaPreferenceUtils.getInstance().getSettingCurrentPage();
	}

	public int getSettingDateOfBirth() {
		return BelroliaPreferenceUtils.getInstance().getSettingDateOfBirth();
	}

	public boolean getSettingEnable() {
		return BelroliaPreferenceUtils.getInstance().getSettingEnable();
	}

	public int getSettingHopeAgeEnd() {
		return BelroliaPreferenceUtils.getInstance().getSettingHopeAgeEnd();
	}

	public int getSettingHopeAgeStart() {
		return BelroliaPreferenceUtils.getInstance().getSettingHopeAgeStart();
	}

	public int getSettingHopeSex() {
		return BelroliaPreferenceUtils.getInstance().getSettingHopeSex();
	}

	public int getSettingIsFirst() {
		return BelroliaPreferenceUtils.getInstance().getSettingIsFirst();
	}

	public int getSettingLikes() {
		return BelroliaPreferenceUtils.getInstance().getSettingLikes();
	}

	public String getSettingPattern() {
		return BelroliaPreferenceUtils.getInstance().getSettingPattern();
	}

	public String getSettingPhotoAddress() {
		return BelroliaPreferenceUtils.getInstance().getSettingPhotoAddress();
	}

	public int getSettingPhotoUploaded() {
		return BelroliaPreferenceUtils.getInstance().getSettingPhotoUploaded();
	}

	public String getSettingPin() {
		return BelroliaPreferenceUtils.getInstance().getSettingPin();
	}

	public int getSettingSex() {
		return BelroliaPreferenceUtils.getInstance().getSettingSex();
	}

	public String getSettingShareId() {
		return BelroliaPreferenceUtils.getInstance().getSettingShareId();
	}

	/**
	 * Wraps the store's primitive boolean, so the autoboxed result is never null.
	 */
	public Boolean getSettingStatusBar() {
		return BelroliaPreferenceUtils.getInstance().getSettingStatusBar();
	}

	public Boolean getSettingWifiOnly() {
		return BelroliaPreferenceUtils.getInstance().getSettingWifiOnly();
	}

	public String getUserPWD() {
		return BelroliaPreferenceUtils.getInstance().getUserPWD();
	}

	public void setBelroliaId(String belroliaId) {
		BelroliaPreferenceUtils.getInstance().setBelroliaId(belroliaId);
	}

	public void setBelroliaPWD(String belroliaPWD) {
		BelroliaPreferenceUtils.getInstance().setBelroliaPWD(belroliaPWD);
	}

	public void setSettingCurrentPage(int currentPage) {
		BelroliaPreferenceUtils.getInstance().setSettingCurrentPage(currentPage);
	}

	public void setSettingDateOfBirth(int dateofbirth) {
		BelroliaPreferenceUtils.getInstance().setSettingDateOfBirth(dateofbirth);
	}

	public void setSettingEnable(boolean enable) {
		BelroliaPreferenceUtils.getInstance().setSettingEnable(enable);

	}

	public void setSettingHopeAgeEnd(int hopeAgeEnd) {
		BelroliaPreferenceUtils.getInstance().setSettingHopeAgeEnd(hopeAgeEnd);
	}

	public void setSettingHopeAgeStart(int hopeAgeStart) {
		BelroliaPreferenceUtils.getInstance().setSettingHopeAgeStart(
				hopeAgeStart);
	}

	public void setSettingHopeSex(int hopeSex) {
		BelroliaPreferenceUtils.getInstance().setSettingHopeSex(hopeSex);
	}

	public void setSettingIsFirst(int isFirst) {
		BelroliaPreferenceUtils.getInstance().setSettingIsFirst(isFirst);
	}

	public void setSettingLikes(int likes) {
		BelroliaPreferenceUtils.getInstance().setSettingLikes(likes);
	}

	public void setSettingPattern(String pattern) {
		BelroliaPreferenceUtils.getInstance().setSettingPattern(pattern);
	}

	public void setSettingPhotoAddress(String photoAddress) {
		BelroliaPreferenceUtils.getInstance()
				.setSettingPhotoAddress(photoAddress);

	}

	public void setSettingPhotoUploaded(int photoUploaded) {
		BelroliaPreferenceUtils.getInstance().setSettingPhotoUploaded(
				photoUploaded);
	}

	public void setSettingPin(String pin) {
		BelroliaPreferenceUtils.getInstance().setSettingPin(pin);
	}

	public void setSettingSex(int sex) {
		BelroliaPreferenceUtils.getInstance().setSettingSex(sex);
	}

	public void setSettingShareId(String belroliaId) {
		BelroliaPreferenceUtils.getInstance().setSettingShareId(belroliaId);

	}

	/**
	 * The Boolean argument is unboxed when passed to the store's boolean setter, so null throws
	 * NullPointerException; the same holds for setSettingWifiOnly.
	 */
	public void setSettingStatusBar(Boolean statusBar) {
		BelroliaPreferenceUtils.getInstance().setSettingStatusBar(statusBar);
	}

	public void setSettingWifiOnly(Boolean wifiOnly) {
		BelroliaPreferenceUtils.getInstance().setSettingWifiOnly(wifiOnly);
	}

	public void setUserPWD(String userPWD) {
		BelroliaPreferenceUtils.getInstance().setUserPWD(userPWD);
	}
}
