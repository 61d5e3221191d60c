package com.belrolia;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.DESUtil;
import com.belrolia.utils.HttpUtil;
import com.belrolia.utils.MD5;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;

import java.util.HashSet;
import java.util.Set;

/**
 * The account, sync, upload and candidate logic. Its answers are handled by the top-level classes
 * BelroliaHelper$1 to BelroliaHelper$11, which read the public fields below; so this class
 * declares no anonymous class of its own.
 */
public class BelroliaHelper {

	public boolean progressShow = false;
	public BelroliaModel belroliaModel;
	public Context appContext;
	/** the URLs being downloaded */
	public Set<String> mTask = new HashSet<String>();

	private AsyncHttpClient downloadClient = new AsyncHttpClient();

	public void onInit(Context context) {
		appContext = context;
		belroliaModel = new BelroliaModel(context);
	}

	public BelroliaModel getModel() {
		return belroliaModel;
	}

	public String getBelroliaId() {
		return belroliaModel.getBelroliaId();
	}

	public void setBelroliaId(String belroliaId) {
		belroliaModel.setBelroliaId(belroliaId);
	}

	public void setUserPWD(String userPWD) {
		belroliaModel.setUserPWD(userPWD);
	}

	public void setBelroliaPWD(String belroliaPWD) {
		belroliaModel.setBelroliaPWD(belroliaPWD);
	}

	public boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	/**
	 * The fields that name the user to the server: the chat id and the server password.
	 */
	private RequestParams authParams() {
		RequestParams params = new RequestParams();
		params.put("username", DESUtil.encode(DemoApplication.getInstance().getHXUserName()));
		params.put("userpass", DESUtil.encode(belroliaModel.getBelroliaPWD()));
		return params;
	}

	public void login(Context context, String belroliaId, String password) {
		RequestParams params = new RequestParams();
		params.put("userkey", DESUtil.encode(belroliaId));
		params.put("userpwd", DESUtil.encode(password));
		HttpUtil.post("/user/login", params, new BelroliaHelper$3(this, context, belroliaId, password));
	}

	/**
	 * 登录环信. The progress dialog is shown unless registering; cancelling it turns progressShow
	 * off, so that the answer is dropped.
	 */
	public void doHXLogin(Context context, String hxId, String hxPwd, boolean isRegistering) {
		progressShow = true;
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new BelroliaHelper$1(this));
		progressDialog.setMessage(context.getString(R.string.Is_landing));
		if (!isRegistering) {
			progressDialog.show();
		}
		EMChatManager.getInstance().login(hxId, hxPwd,
				new BelroliaHelper$2(this, hxId, hxPwd, isRegistering, context, progressDialog));
	}

	public void syncMyInfo() {
		HttpUtil.post("/user/get_info", authParams(), new BelroliaHelper$4(this));
	}

	public void syncMyPhoto(String address, String hxId) {
		downloadFile(BelroliaModel.QINIU_PREFIX + address, hxId, 6);
	}

	/**
	 * With a photo the upload token is asked for first and the settings follow the upload;
	 * without one the settings are sent at once.
	 */
	public void setMyInfo(String photoPath, int sex, int dateOfBirth, int hopeSex, int hopeAgeStart, int hopeAgeEnd) {
		if (photoPath != null) {
			HttpUtil.post("/user/get_upload_token", authParams(),
					new BelroliaHelper$7(this, photoPath, sex, dateOfBirth, hopeSex, hopeAgeStart, hopeAgeEnd));
		} else {
			uploadMyInfo(null, sex, dateOfBirth, hopeSex, 0, hopeAgeStart, hopeAgeEnd);
		}
	}

	public void qiniuUpload(String filename, String token, int sex, int dateOfBirth, int hopeSex, int psize,
			int hopeAgeStart, int hopeAgeEnd) {
		String myPhoto = BelroliaUtils.getPhotoPath(appContext)
				+ MD5.encode(DemoApplication.getInstance().getHXUserName());
		uploadManager().put(myPhoto, filename, token,
				new BelroliaHelper$6(this, filename, sex, dateOfBirth, hopeSex, psize, hopeAgeStart, hopeAgeEnd), null);
	}

	/**
	 * The upload service is the SDK's own unless the setting belrolia.upload (host:port) names one.
	 */
	private UploadManager uploadManager() {
		String upload = System.getProperty("belrolia.upload");
		if (upload == null) {
			return new UploadManager();
		}
		String host = upload.substring(0, upload.lastIndexOf(':'));
		int port = Integer.parseInt(upload.substring(upload.lastIndexOf(':') + 1));
		return new UploadManager(new Configuration.Builder().zone(new Zone(host, host, host)).upPort(port).build());
	}

	public void uploadMyInfo(String qiniuFileName, int sex, int dateOfBirth, int hopeSex, int psize,
			int hopeAgeStart, int hopeAgeEnd) {
		RequestParams params = authParams();
		params.put("sex", sex);
		params.put("dateofbirth", dateOfBirth);
		params.put("hopesex", hopeSex);
		params.put("hope_age_start", hopeAgeStart);
		params.put("hope_age_end", hopeAgeEnd);
		if (qiniuFileName != null) {
			params.put("photourl", DESUtil.encode(qiniuFileName));
			params.put("psize", psize);
		}
		HttpUtil.post("/user/modify", params, new BelroliaHelper$5(this, qiniuFileName));
	}

	public void syncFriendInfo(User user, int syncType) {
		RequestParams params = authParams();
		params.put("ta", DESUtil.encode(user.getUsername()));
		HttpUtil.post("/friend/get_friend_info", params, new BelroliaHelper$8(this, user, syncType));
	}

	/**
	 * A URL already being downloaded is not asked for again.
	 */
	public void downloadFile(String url, String hxId, int type) {
		if (mTask.contains(url)) {
			return;
		}
		mTask.add(url);
		downloadClient.get(url, new BelroliaHelper$9(this, new String[] { "image/png", "image/jpeg" }, url, hxId, type));
	}

	/**
	 * Fetches the photo of the next candidate that has none; its download (type 3) comes back here
	 * for the one after. Nothing is downloaded while wifi-only is set and Wi-Fi is off.
	 */
	public void downWaitshowPic() {
		if (belroliaModel.getSettingWifiOnly() && !isWifiConnected()) {
			return;
		}
		User user = belroliaModel.getNoPicCandidate();
		if (user != null) {
			syncFriendInfo(user, 3);
		}
	}

	public void loadCandidate(boolean reloadFromNetwork) {
		int hopeSex = belroliaModel.getSettingHopeSex();
		if (reloadFromNetwork || belroliaModel.getCandidateCount(hopeSex) <= 0) {
			RequestParams params = authParams();
			params.put("hopesex", hopeSex);
			HttpUtil.post("/friend/get_candidates", params, new BelroliaHelper$10(this));
		} else {
			downWaitshowPic();
		}
	}

	/**
	 * 喜欢一个陌生人
	 */
	public void requestAddFriend(User user) {
		like(user, BelroliaModel.STATUS_LIKETA);
	}

	/**
	 * 喜欢一个喜欢我的人: both like each other, so ta becomes a friend.
	 */
	public void addFriend(User user) {
		like(user, BelroliaModel.STATUS_LIKEBOTH);
	}

	private void like(User user, int status) {
		RequestParams params = authParams();
		params.put("ta", DESUtil.encode(user.getUsername()));
		HttpUtil.post("/friend/like", params, new BelroliaHelper$11(user, status));
	}
}
