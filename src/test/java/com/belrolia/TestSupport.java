package com.belrolia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.DESUtil;
import com.easemob.chatuidemo.activity.BlacklistActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * For the tests: the stub server of stubs/ on 127.0.0.1 (pom.xml's settings point the app at it),
 * a reset of the app's static state, which outlives one test, and waiting for the answers that
 * arrive on the main looper.
 */
public final class TestSupport {

	/** a picture of 4 x 4 pixels */
	public static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mMwTjvzHxkzkC4AAP6wJkF0YaNSAAAAAElFTkSuQmCC");

	private static StubServer server;
	private static int accounts = 0;

	public static synchronized void startServer() throws Exception {
		if (server == null) {
			String upload = System.getProperty("belrolia.upload");
			int port = Integer.parseInt(upload.substring(upload.indexOf(':') + 1));
			server = StubServer.start(port, System.getProperty("belrolia.deskey"), "disabled1");
		}
	}

	/** Starts the server if needed and forgets what the last test left in the app's statics. */
	public static void reset() throws Exception {
		startServer();
		BelroliaPreferenceUtils.mSharedPreferences.edit().clear().commit();
		DemoApplication.getInstance().setContactList(null);
		DemoApplication.getInstance().getBelroliaHelper().mTask.clear();
		DemoApplication.isLocking = false;
		DemoApplication.isCalling = false;
		LockScreenLayout.instance = null;
		MainActivity.activityInstance = null;
		ChatActivity.activityInstance = null;
		BlacklistActivity.activityInstance = null;
		ProfileSettingsActivity.activityInstance = null;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the latest toast shows the text. */
	public static void waitForToast(final int text) throws Exception {
		final String shown = RuntimeEnvironment.getApplication().getString(text);
		waitFor("the toast " + shown, new Callable<Boolean>() {
			public Boolean call() {
				return shown.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** One call to the server, as the app makes it: the text fields DES-encoded, the answer decoded. */
	public static JSONObject call(String path, String... textFields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < textFields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(textFields[i]).append('=')
					.append(URLEncoder.encode(DESUtil.encode(textFields[i + 1]), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("belrolia.server") + path)
				.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return JSON.parseObject(DESUtil.decode(bytes.toString("UTF-8")));
	}

	/** Registers a new account on the server and returns its answer (username, empass, userpass, share). */
	public static JSONObject register(String id, String password) throws Exception {
		return call("/user/register", "userkey", id, "userpwd", password);
	}

	/** Registers a new account; its login id is put in the answer as "userkey". */
	public static JSONObject newAccount() throws Exception {
		String id = "user" + (++accounts) + "_" + System.nanoTime();
		JSONObject account = register(id, "secret");
		account.put("userkey", id);
		return account;
	}

	/** Stores what a login stores for the account, as BelroliaHelper.LoginHandler does. */
	public static void logIn(JSONObject account) {
		BelroliaHelper helper = DemoApplication.getInstance().getBelroliaHelper();
		helper.setBelroliaId(account.getString("userkey"));
		helper.setBelroliaPWD(account.getString("userpass"));
		DemoApplication.getInstance().setHXUserName(account.getString("username"));
		DemoApplication.getInstance().setHXPassword(account.getString("empass"));
		helper.getModel().setSettingShareId(account.getString("share"));
	}

	/** The user's photo file; every photo shares it, since MD5.encode gives null. */
	public static File photoFile() {
		return new File(BelroliaUtils.getPhotoPath(RuntimeEnvironment.getApplication()) + "null");
	}

	/**
	 * Gives the logged-in account PNG as its photo on the server, uploaded through setMyInfo as the
	 * profile screens do, with the given sex; the shared photo file is removed again.
	 */
	public static void uploadPhoto(int sex) throws Exception {
		final BelroliaModel model = DemoApplication.getInstance().getBelroliaHelper().getModel();
		FileOutputStream out = new FileOutputStream(photoFile());
		out.write(PNG);
		out.close();
		model.setSettingPhotoUploaded(BelroliaModel.PHOTO_NOT_UPLOADED);
		DemoApplication.getInstance().getBelroliaHelper().setMyInfo(photoFile().getPath(), sex, 19900101, 2, 18, 40);
		waitFor("the photo upload", new Callable<Boolean>() {
			public Boolean call() {
				return model.getSettingPhotoUploaded() == BelroliaModel.PHOTO_CHECK_WAITING;
			}
		});
		photoFile().delete();
	}
}
