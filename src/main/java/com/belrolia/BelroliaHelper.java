/*
 * Runs the login, profile, photo and candidate flows against the app server and the chat service,
 * keeping the local model and the photo cache in step. Each public call builds a POST of
 * DES-encoded strings and plain ints and gives a nested handler the helper plus the call's own
 * arguments. The handler DES-decodes the JSON answer, mostly acts only on status 1, and writes to
 * the model or starts the next call. Chains: login to doHXLogin and syncMyInfo; setMyInfo to
 * token, qiniuUpload, uploadMyInfo; loadCandidate to downWaitshowPic, syncFriendInfo,
 * downloadFile, whose type 3 loops back. onInit must run first.
 */
package com.belrolia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.DESUtil;
import com.belrolia.utils.HttpUtil;
import com.belrolia.utils.MD5;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.BlacklistActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.domain.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

/**
 * The account, sync, upload and candidate logic. Its server, chat and upload answers are handled by
 * the nested classes below, one for each call, which read the public fields.
 */
public class BelroliaHelper {

	/**
	 * Set true by doHXLogin and false when its dialog is cancelled; HXLoginCallBack reads it and
	 * does nothing at all while it is false, so a cancelled chat login neither stores credentials
	 * nor closes the screen.
	 */
	public boolean progressShow = false;
	/**
	 * Null until onInit; nearly every method and handler reads or writes settings and contacts
	 * through it.
	 */
	public BelroliaModel belroliaModel;
	/**
	 * Used for the photo directory and the connectivity service; set only by onInit.
	 */
	public Context appContext;
	/** the URLs being downloaded */
	public Set<String> mTask = new HashSet<String>();

	/**
	 * One client serves every photo download, so all of them share its settings and thread
	 * handling.
	 */
	private AsyncHttpClient downloadClient = new AsyncHttpClient();

	/**
	 * Must be called before any other method, since the model and context it sets are read
	 * everywhere else.
	 */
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

	/**
	 * The password the user typed, stored by LoginHandler only after the server accepts it.
	 */
	public void setUserPWD(String userPWD) {
		belroliaModel.setUserPWD(userPWD);
	}

	/**
	 * The server-issued "userpass" from the login answer; authParams sends this one, not the typed
	 * password.
	 */
	public void setBelroliaPWD(String belroliaPWD) {
		belroliaModel.setBelroliaPWD(belroliaPWD);
	}

	public boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives false, as does a network of another type or one that is not yet
		// connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	/**
	 * The fields that name the user to the server: the chat id and the server password.
	 */
	private RequestParams authParams() {
		// Both values are filled in by LoginHandler (chat user name and server password), so every
		// call using these fields expects a completed login.
		RequestParams params = new RequestParams();
		params.put("username", DESUtil.encode(DemoApplication.getInstance().getHXUserName()));
		params.put("userpass", DESUtil.encode(belroliaModel.getBelroliaPWD()));
		return params;
	}

	/**
	 * The id and password are kept in the handler and stored only if the server answers status 1.
	 */
	public void login(Context context, String belroliaId, String password) {
		RequestParams params = new RequestParams();
		params.put("userkey", DESUtil.encode(belroliaId));
		params.put("userpwd", DESUtil.encode(password));
		HttpUtil.post("/user/login", params, new LoginHandler(this, context, belroliaId, password));
	}

	/**
	 * 登录环信. The progress dialog is shown unless registering; cancelling it turns progressShow
	 * off, so that the answer is dropped.
	 */
	public void doHXLogin(Context context, String hxId, String hxPwd, boolean isRegistering) {
		// Set before the dialog and the chat login start, so the callback sees true unless the
		// user cancels in between.
		progressShow = true;
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new HXLoginCancelListener(this));
		progressDialog.setMessage(context.getString(R.string.Is_landing));
		if (!isRegistering) {
			progressDialog.show();
		}
		// The callback gets the dialog even when it was never shown, so it can change its message
		// or dismiss it.
		EMChatManager.getInstance().login(hxId, hxPwd,
				new HXLoginCallBack(this, hxId, hxPwd, isRegistering, context, progressDialog));
	}

	public void syncMyInfo() {
		// The answer fills the model's settings and, if the own photo is not cached yet, starts
		// its download.
		HttpUtil.post("/user/get_info", authParams(), new SyncMyInfoHandler(this));
	}

	public void syncMyPhoto(String address, String hxId) {
		// Type 6 makes DownloadFileHandler refresh the chat screen, the profile preview and the
		// lock-screen person image; the file is saved under the MD5 of hxId.
		downloadFile(BelroliaModel.QINIU_PREFIX + address, hxId, 6);
	}

	/**
	 * With a photo the upload token is asked for first and the settings follow the upload;
	 * without one the settings are sent at once.
	 */
	public void setMyInfo(String photoPath, int sex, int dateOfBirth, int hopeSex, int hopeAgeStart, int hopeAgeEnd) {
		if (photoPath != null) {
			HttpUtil.post("/user/get_upload_token", authParams(),
					new UploadTokenHandler(this, photoPath, sex, dateOfBirth, hopeSex, hopeAgeStart, hopeAgeEnd));
		} else {
			// A null file name with psize 0 makes uploadMyInfo leave out photourl and psize, and
			// its handler then ignores the answer.
			uploadMyInfo(null, sex, dateOfBirth, hopeSex, 0, hopeAgeStart, hopeAgeEnd);
		}
	}

	public void qiniuUpload(String filename, String token, int sex, int dateOfBirth, int hopeSex, int psize,
			int hopeAgeStart, int hopeAgeEnd) {
		// The file sent is the cached own photo (photo directory plus MD5 of the chat user name,
		// the same name written for type 6 downloads); filename is the key it is stored under, and
		// the path given to setMyInfo only supplies psize.
		String myPhoto = BelroliaUtils.getPhotoPath(appContext)
				+ MD5.encode(DemoApplication.getInstance().getHXUserName());
		uploadManager().put(myPhoto, filename, token,
				new QiniuUploadHandler(this, filename, sex, dateOfBirth, hopeSex, psize, hopeAgeStart, hopeAgeEnd), null);
	}

	/**
	 * The upload service is the SDK's own unless the setting belrolia.upload (host:port) names one.
	 */
	private UploadManager uploadManager() {
		// The value splits at its last colon, so "myhost:9000" gives host "myhost" and port 9000;
		// a value with no colon or a non-numeric port throws. A new manager is built for every
		// upload.
		String upload = System.getProperty("belrolia.upload");
		if (upload == null) {
			return new UploadManager();
		}
		String host = upload.substring(0, upload.lastIndexOf(':'));
		int port = Integer.parseInt(upload.substring(upload.lastIndexOf(':') + 1));
		// The one host serves all three Zone arguments, so there is no separate backup address.
		return new UploadManager(new Configuration.Builder().zone(new Zone(host, host, host)).upPort(port).build());
	}

	public void uploadMyInfo(String qiniuFileName, int sex, int dateOfBirth, int hopeSex, int psize,
			int hopeAgeStart, int hopeAgeEnd) {
		// Only the id, password and photo key are DES-encoded; the numeric settings go as plain
		// ints.
		RequestParams params = authParams();
		params.put("sex", sex);
		params.put("dateofbirth", dateOfBirth);
		params.put("hopesex", hopeSex);
		params.put("hope_age_start", hopeAgeStart);
		params.put("hope_age_end", hopeAgeEnd);
		// The photo fields are sent only after a completed upload, and only then does
		// UploadMyInfoHandler mark the photo as waiting for its check.
		if (qiniuFileName != null) {
			params.put("photourl", DESUtil.encode(qiniuFileName));
			params.put("psize", psize);
		}
		HttpUtil.post("/user/modify", params, new UploadMyInfoHandler(this, qiniuFileName));
	}

	public void syncFriendInfo(User user, int syncType) {
		RequestParams params = authParams();
		// "ta" carries the other user's chat name; syncType passes through to the download type
		// and decides whether the user is also kept in memory (0 only).
		params.put("ta", DESUtil.encode(user.getUsername()));
		HttpUtil.post("/friend/get_friend_info", params, new SyncFriendInfoHandler(this, user, syncType));
	}

	/**
	 * A URL already being downloaded is not asked for again.
	 */
	public void downloadFile(String url, String hxId, int type) {
		// The URL stays in mTask until DownloadFileHandler removes it on success or failure, so a
		// failed download can be asked for again; two users sharing a URL get only one download.
		if (mTask.contains(url)) {
			return;
		}
		mTask.add(url);
		// BinaryHttpResponseHandler passes only these content types to onSuccess; any other type
		// ends in onFailure.
		downloadClient.get(url, new DownloadFileHandler(this, new String[] { "image/png", "image/jpeg" }, url, hxId, type));
	}

	/**
	 * Fetches the photo of the next candidate that has none; its download (type 3) comes back here
	 * for the one after. Nothing is downloaded while wifi-only is set and Wi-Fi is off.
	 */
	public void downWaitshowPic() {
		if (belroliaModel.getSettingWifiOnly() && !isWifiConnected()) {
			return;
		}
		// A null result ends the chain until the next loadCandidate or download.
		User user = belroliaModel.getNoPicCandidate();
		if (user != null) {
			syncFriendInfo(user, 3);
		}
	}

	public void loadCandidate(boolean reloadFromNetwork) {
		// The network is asked when forced or when no candidate of the wanted sex is cached (count
		// 0 or less); otherwise photo fetching simply resumes for the cached ones.
		int hopeSex = belroliaModel.getSettingHopeSex();
		if (reloadFromNetwork || belroliaModel.getCandidateCount(hopeSex) <= 0) {
			RequestParams params = authParams();
			params.put("hopesex", hopeSex);
			HttpUtil.post("/friend/get_candidates", params, new LoadCandidateHandler(this));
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

	/**
	 * Both kinds of like use the same request; the status only decides what is stored after the
	 * server accepts.
	 */
	private void like(User user, int status) {
		RequestParams params = authParams();
		params.put("ta", DESUtil.encode(user.getUsername()));
		HttpUtil.post("/friend/like", params, new LikeHandler(user, status));
	}

	/**
	 * Clears progressShow, which makes any later login callback a no-op.
	 */
	static class HXLoginCancelListener implements DialogInterface.OnCancelListener {
		private final BelroliaHelper helper;

		HXLoginCancelListener(BelroliaHelper helper) {
			this.helper = helper;
		}

		public void onCancel(DialogInterface dialog) {
			this.helper.progressShow = false;
		}
	}

	/**
	 * Receives the chat login result; the context must be an Activity, since every UI step and the
	 * final finish cast it.
	 */
	static class HXLoginCallBack implements EMCallBack {
		private final BelroliaHelper helper;
		private final String hxId;
		private final String hxPwd;
		private final boolean isRegistering;
		private final Context context;
		private final ProgressDialog progressDialog;

		HXLoginCallBack(BelroliaHelper helper, String hxId, String hxPwd, boolean isRegistering, Context context, ProgressDialog progressDialog) {
			this.helper = helper;
			this.hxId = hxId;
			this.hxPwd = hxPwd;
			this.isRegistering = isRegistering;
			this.context = context;
			this.progressDialog = progressDialog;
		}

		/**
		 * Only while the dialog was not cancelled; the dismiss and toast run on the UI thread
		 * whether or not registering.
		 */
		public void onError(int code, final String message) {
			if(this.helper.progressShow) {
				((Activity) this.context).runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						Toast.makeText(context, context.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
					}
				});
			}

		}

		public void onProgress(int progress, String status) {
		}

		/**
		 * Order: store the chat credentials, update the dialog, load groups and conversations, set
		 * the nick, dismiss, and finish the login screen.
		 */
		public void onSuccess() {
			if(this.helper.progressShow) {
				DemoApplication.getInstance().setHXUserName(this.hxId);
				DemoApplication.getInstance().setHXPassword(this.hxPwd);
				if(!this.isRegistering) {
					((Activity) this.context).runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.setMessage(context.getString(R.string.list_is_received));
						}
					});
				}

				// A failure here reports the error unless registering and returns before the nick
				// is set and the activity is finished.
				try {
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
					if(!this.isRegistering) {
						((Activity) this.context).runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(context, context.getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
							}
						});
					}

					return;
				}

				// The chat nickname becomes the app id stored at login.
				EMChatManager.getInstance().updateCurrentUserNick(this.helper.getBelroliaId());
				// Dismissing is skipped while registering, since the dialog was never shown, and
				// once the activity is finishing.
				if(!this.isRegistering && !((Activity) this.context).isFinishing()) {
					this.progressDialog.dismiss();
				}

				((Activity) this.context).finish();
			}

		}
	}

	/**
	 * Handles the answer to login; the context is the screen that asked and is later finished by
	 * HXLoginCallBack.
	 */
	static class LoginHandler extends AsyncHttpResponseHandler {
		private final BelroliaHelper helper;
		private final Context context;
		private final String belroliaId;
		private final String userPwd;

		LoginHandler(BelroliaHelper helper, Context context, String belroliaId, String userPwd) {
			this.helper = helper;
			this.context = context;
			this.belroliaId = belroliaId;
			this.userPwd = userPwd;
		}

		/**
		 * Any transport failure gives the same "request failed" toast, whatever the status code.
		 */
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(this.context, this.context.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body is DES-encoded JSON text, decoded before parsing.
			JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(responseBody)));
			// Status 1 logs in; 0, 2 and 3 each show their own toast, and any other value does
			// nothing.
			switch(resultJson.getInteger("status")) {
			case 0:
				Toast.makeText(this.context, this.context.getString(R.string.user_nonexistence), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The chat user name and server password must be stored before syncMyInfo below,
				// because its authParams reads both.
				this.helper.setBelroliaId(this.belroliaId);
				this.helper.setUserPWD(this.userPwd);
				String username = resultJson.getString("username");
				String empass = resultJson.getString("empass");
				String userpass = resultJson.getString("userpass");
				String share = resultJson.getString("share");
				DemoApplication.getInstance().setHXUserName(username);
				DemoApplication.getInstance().setHXPassword(empass);
				this.helper.setBelroliaPWD(userpass);
				this.helper.belroliaModel.setSettingShareId(share);
				// MainActivity opens at once; when the chat login succeeds HXLoginCallBack
				// finishes this login screen, leaving MainActivity in front.
				this.context.startActivity(new Intent(this.context, MainActivity.class));
				this.helper.doHXLogin(this.context, username, empass, false);
				this.helper.syncMyInfo();
				break;
			case 2:
				Toast.makeText(this.context, this.context.getString(R.string.user_status_disabled), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this.context, this.context.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Copies the server's profile into the model after login; any parse or field error is printed
	 * and dropped.
	 */
	static class SyncMyInfoHandler extends AsyncHttpResponseHandler {
		private final BelroliaHelper helper;

		SyncMyInfoHandler(BelroliaHelper helper) {
			this.helper = helper;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String result = new String(responseBody);
				JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
				if(resultJson.getInteger("status") == 1) {
					JSONObject userinfo = resultJson.getJSONObject("userinfo");
					// getInteger gives null for an absent field, so each setting changes only when
					// the server sends it, while photourl and share below are written even when
					// absent.
					if(userinfo.getInteger("hopesex") != null) {
						this.helper.belroliaModel.setSettingHopeSex(userinfo.getInteger("hopesex"));
					}

					if(userinfo.getInteger("sex") != null) {
						this.helper.belroliaModel.setSettingSex(userinfo.getInteger("sex"));
					}

					if(userinfo.getInteger("dateofbirth") != null) {
						this.helper.belroliaModel.setSettingDateOfBirth(userinfo.getInteger("dateofbirth"));
					}

					if(userinfo.getInteger("hope_age_start") != null) {
						this.helper.belroliaModel.setSettingHopeAgeStart(userinfo.getInteger("hope_age_start"));
					}

					if(userinfo.getInteger("hope_age_end") != null) {
						this.helper.belroliaModel.setSettingHopeAgeEnd(userinfo.getInteger("hope_age_end"));
					}

					String address = userinfo.getString("photourl");
					this.helper.belroliaModel.setSettingPhotoAddress(address);
					// An empty or absent address leaves the photo check state unchanged.
					if(!TextUtils.isEmpty(address)) {
						this.helper.belroliaModel.setSettingPhotoUploaded(BelroliaModel.PHOTO_CHECK_PASSED);
					}

					this.helper.belroliaModel.setSettingShareId(userinfo.getString("share"));
					// The own photo is downloaded only when no cached file with this name exists
					// yet.
					String name = MD5.encode(DemoApplication.getInstance().getHXUserName());
					String file = BelroliaUtils.getPhotoPath(this.helper.appContext) + name;
					if(!BelroliaUtils.fileExists(file)) {
						this.helper.syncMyPhoto(address, DemoApplication.getInstance().getHXUserName());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Handles the settings update; only a request that carried a photo looks at the answer.
	 */
	static class UploadMyInfoHandler extends AsyncHttpResponseHandler {
		private final BelroliaHelper helper;
		private final String qiniuFileName;

		UploadMyInfoHandler(BelroliaHelper helper, String qiniuFileName) {
			this.helper = helper;
			this.qiniuFileName = qiniuFileName;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(this.qiniuFileName != null) {
				String result = new String(responseBody);
				JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
				if(resultJson.getIntValue("status") == 1) {
					// The new photo now waits for its check, unlike the passed state that
					// SyncMyInfoHandler sets for a photo already on the server.
					this.helper.belroliaModel.setSettingPhotoUploaded(BelroliaModel.PHOTO_CHECK_WAITING);
				}
			}

		}
	}

	/**
	 * Finishes the photo upload; the settings are sent only after it.
	 */
	static class QiniuUploadHandler implements UpCompletionHandler {
		private final BelroliaHelper helper;
		private final String qiniuFileName;
		private final int sex;
		private final int dateOfBirth;
		private final int hopeSex;
		private final int psize;
		private final int hopeAgeStart;
		private final int hopeAgeEnd;

		QiniuUploadHandler(BelroliaHelper helper, String qiniuFileName, int sex, int dateOfBirth, int hopeSex, int psize, int hopeAgeStart, int hopeAgeEnd) {
			this.helper = helper;
			this.qiniuFileName = qiniuFileName;
			this.sex = sex;
			this.dateOfBirth = dateOfBirth;
			this.hopeSex = hopeSex;
			this.psize = psize;
			this.hopeAgeStart = hopeAgeStart;
			this.hopeAgeEnd = hopeAgeEnd;
		}

		public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
			// A failed upload stores nothing and sends no settings at all.
			if(info.isOK()) {
				// The key is the server-issued file name the upload was stored under.
				this.helper.belroliaModel.setSettingPhotoAddress(key);
				this.helper.uploadMyInfo(this.qiniuFileName, this.sex, this.dateOfBirth, this.hopeSex, this.psize, this.hopeAgeStart, this.hopeAgeEnd);
			}

		}
	}

	/**
	 * Handles the upload-token answer and starts the upload.
	 */
	static class UploadTokenHandler extends AsyncHttpResponseHandler {
		private final BelroliaHelper helper;
		private final String myPhoto;
		private final int sex;
		private final int dateOfBirth;
		private final int hopeSex;
		private final int hopeAgeStart;
		private final int hopeAgeEnd;

		UploadTokenHandler(BelroliaHelper helper, String myPhoto, int sex, int dateOfBirth, int hopeSex, int hopeAgeStart, int hopeAgeEnd) {
			this.helper = helper;
			this.myPhoto = myPhoto;
			this.sex = sex;
			this.dateOfBirth = dateOfBirth;
			this.hopeSex = hopeSex;
			this.hopeAgeStart = hopeAgeStart;
			this.hopeAgeEnd = hopeAgeEnd;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// File.length gives 0 for a missing file, so psize is then 0.
			File file = new File(this.myPhoto);
			int psize = (int)file.length();
			String result = new String(responseBody);
			JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
			if(resultJson.getIntValue("status") == 1) {
				// The server chooses both the stored file name and the token that allows the
				// upload.
				String filename = resultJson.getString("filename");
				String token = resultJson.getString("token");
				this.helper.qiniuUpload(filename, token, this.sex, this.dateOfBirth, this.hopeSex, psize, this.hopeAgeStart, this.hopeAgeEnd);
			}

		}
	}

	/**
	 * Applies a user's profile and fetches their photo when not cached.
	 */
	static class SyncFriendInfoHandler extends AsyncHttpResponseHandler {
		private final BelroliaHelper helper;
		private final User user;
		private final int syncType;

		SyncFriendInfoHandler(BelroliaHelper helper, User user, int syncType) {
			this.helper = helper;
			this.user = user;
			this.syncType = syncType;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String result = new String(responseBody);
				JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
				if(resultJson.getIntValue("status") == 1) {
					String photoUrl = resultJson.getString("photourl");
					int psize = resultJson.getIntValue("psize");
					String userkey = resultJson.getString("userkey");
					int dateofbirth = resultJson.getIntValue("dateofbirth");
					int sex = resultJson.getIntValue("sex");
					double latitude = resultJson.getDoubleValue("latitude");
					double longitude = resultJson.getDoubleValue("longitude");
					// A user without a photo is deleted instead of stored; for type 3 the next
					// candidate is then reached only through a later loadCandidate.
					if(TextUtils.isEmpty(photoUrl)) {
						this.helper.belroliaModel.deleteContact(this.user);
					} else {
						this.user.setAvatar(photoUrl);
						this.user.setSex(sex);
						this.user.setPsize(psize);
						this.user.setBelroliaId(userkey);
						this.user.setDateOfBirth(dateofbirth);
						this.user.setLatitude(latitude);
						this.user.setLongitude(longitude);
						// Type 0 also keeps the user in memory among the friends; other types only
						// save it.
						if(this.syncType == 0) {
							DemoApplication.getInstance().addContact(this.user, true);
						} else {
							DemoApplication.getInstance().addContact(this.user, false);
						}

						String name = MD5.encode(this.user.getUsername());
						String file = BelroliaUtils.getPhotoPath(this.helper.appContext) + name;
						// A cached photo means no download, so for type 3 the chain to the next
						// candidate also stops here.
						if(!BelroliaUtils.fileExists(file)) {
							this.helper.downloadFile(photoUrl, this.user.getUsername(), this.syncType);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Saves a downloaded photo and refreshes the screen that matches its type.
	 */
	static class DownloadFileHandler extends BinaryHttpResponseHandler {
		private final BelroliaHelper helper;
		private final String url;
		private final String hxId;
		private final int type;

		DownloadFileHandler(BelroliaHelper helper, String[] allowedContentTypes, String url, String hxId, int type) {
			super(allowedContentTypes);
			this.helper = helper;
			this.url = url;
			this.hxId = hxId;
			this.type = type;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			// Freeing the URL lets a later call try it again.
			this.helper.mTask.remove(this.url);
		}

		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
		}

		public void onRetry(int retryNo) {
			super.onRetry(retryNo);
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			// The URL is freed first, so it is free even when writing the file fails.
			this.helper.mTask.remove(this.url);
			String name = MD5.encode(this.hxId);
			String file = BelroliaUtils.getPhotoPath(this.helper.appContext) + name;
			File f = new File(file);

			try {
				// An old file is deleted and recreated, so the new bytes replace it whole.
				if(f.exists()) {
					f.delete();
				}

				f.createNewFile();
				// The stream is closed even when the write fails.
				OutputStream stream = new FileOutputStream(f);
				try {
					stream.write(binaryData);
				} finally {
					stream.close();
				}
				Uri uri;
				User user;
				User contact;
				// the download type decides which screen gets refreshed with the new photo
				switch(this.type) {
				// A friend: the photo path is set on the in-memory contact and saved, the main
				// list refreshed, and the chat screen refreshed only when chatting with this user,
				// ignoring case.
				case 0:
					contact = DemoApplication.getInstance().getContact(this.hxId);
					contact.setPhoto(file);
					DemoApplication.getInstance().addContact(contact, true);
					if(MainActivity.activityInstance != null) {
						MainActivity.activityInstance.refreshUI();
					}

					if(ChatActivity.activityInstance != null && ChatActivity.activityInstance.getToChatUsername().equalsIgnoreCase(contact.getUsername())) {
						ChatActivity.activityInstance.refreshUI();
					}
					break;
				// For these types the file is written and nothing else changes.
				case 1:
				case 5:
				default:
					break;
				// The lock screen's main image is reloaded only when it shows this same user.
				case 2:
					user = new User(this.hxId);
					user.setPhoto(file);
					DemoApplication.getInstance().addContact(user, false);
					if(LockScreenLayout.instance != null && LockScreenLayout.instance.ta != null && LockScreenLayout.instance.ta.getUsername().equalsIgnoreCase(user.getUsername()) && LockScreenLayout.instance.screenMain != null) {
						uri = Uri.fromFile(f);
						Picasso.with(LockScreenLayout.instance.context).load(uri).into(LockScreenLayout.instance.screenMain.backImageView);
					}
					break;
				// The candidate list is refreshed when the lock screen shows no single user, then
				// the next candidate without a photo is fetched, continuing the loop.
				case 3:
					user = new User(this.hxId);
					user.setPhoto(file);
					DemoApplication.getInstance().addContact(user, false);
					if(LockScreenLayout.instance != null && LockScreenLayout.instance.ta == null && LockScreenLayout.instance.adapter != null) {
						LockScreenLayout.instance.adapter.notifyDataSetChanged();
					}

					this.helper.downWaitshowPic();
					break;
				// A blocked user's photo; the blacklist screen is refreshed if open.
				case 4:
					user = new User(this.hxId);
					user.setPhoto(file);
					DemoApplication.getInstance().addContact(user, false);
					if(BlacklistActivity.activityInstance != null) {
						BlacklistActivity.activityInstance.refreshUI();
					}
					break;
				// The own photo; it is not stored as a contact, only shown on each open screen
				// that displays it.
				case 6:
					if(ChatActivity.activityInstance != null) {
						ChatActivity.activityInstance.refreshUI();
					}

					if(ProfileSettingsActivity.activityInstance != null) {
						uri = Uri.fromFile(f);
						Picasso.with(ProfileSettingsActivity.activityInstance).load(uri).into(ProfileSettingsActivity.activityInstance.iv_preview);
					}

					if(LockScreenLayout.instance != null && LockScreenLayout.instance.screenPerson != null) {
						uri = Uri.fromFile(f);
						Picasso.with(LockScreenLayout.instance.context).load(uri).into(LockScreenLayout.instance.screenPerson.personImageView);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Stores fetched candidates, trims old ones and starts photo fetching.
	 */
	static class LoadCandidateHandler extends AsyncHttpResponseHandler {
		private final BelroliaHelper helper;

		LoadCandidateHandler(BelroliaHelper helper) {
			this.helper = helper;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(responseBody)));
			if(resultJson.getIntValue("status") == 1) {
				JSONArray candidates = resultJson.getJSONArray("candidates");
				// Candidates are saved but not kept in memory among the friends.
				for(int i = 0; i < candidates.size(); i++) {
					JSONObject candidate = candidates.getJSONObject(i);
					User user = new User(candidate.getString("username"));
					user.setStatus(candidate.getIntValue("status"));
					user.setCreatedAt(candidate.getIntValue("createdat"));
					DemoApplication.getInstance().addContact(user, false);
				}

				// only the newest candidates are kept
				User old;
				// Runs until the model has nothing left to delete; each deleteContact must remove
				// the candidate just returned, or the loop would get it again.
				while((old = this.helper.belroliaModel.getCandidateToDelete()) != null) {
					this.helper.belroliaModel.deleteContact(old);
				}

				// Photo fetching starts only after a successful answer; a failure or other status
				// stops here.
				this.helper.downWaitshowPic();
			}

		}
	}

	/**
	 * Records a like once the server accepts it.
	 */
	static class LikeHandler extends AsyncHttpResponseHandler {
		private final User user;
		private final int status;

		LikeHandler(User user, int status) {
			this.user = user;
			this.status = status;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(responseBody)));
			if(resultJson.getIntValue("status") == 1) {
				// The local status changes only on status 1, so a failed request leaves the user
				// as they were.
				this.user.setStatus(this.status);
				// a friend (both like) is also kept among the friends in memory
				DemoApplication.getInstance().addContact(this.user, this.status == BelroliaModel.STATUS_LIKEBOTH);
			}

		}
	}
}
