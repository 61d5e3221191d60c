package com.belrolia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.easemob.chatuidemo.activity.BlacklistActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * For the tests: the stub server of stubs/ on 127.0.0.1 (pom.xml's settings point the app at it),
 * a reset of the app's static state, which outlives one test, and waiting for the answers that
 * arrive on the main looper.
 */
public final class TestSupport {

	private static StubServer server;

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
}
