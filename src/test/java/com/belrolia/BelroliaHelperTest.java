/*
 * Drives BelroliaHelper against a running server under Robolectric: refused logins, the profile
 * update and its sync back, photo upload, and candidate loading and liking. Each test starts from
 * TestSupport.reset and uses the application's shared helper and model. TestSupport makes accounts
 * and logs in. Helper calls return before the server answers, so waitFor polls until the result
 * has landed.
 */
package com.belrolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.BelroliaUtils;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * The account, sync, upload and candidate flows of BelroliaHelper against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class BelroliaHelperTest {

	private Application app;
	private BelroliaHelper helper;
	private BelroliaModel model;

	@Before
	public void setUp() throws Exception {
		// reset runs before the helper and model are fetched, so both are taken from the state it
		// leaves.
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		helper = DemoApplication.getInstance().getBelroliaHelper();
		model = helper.getModel();
	}

	/** A good login and a wrong password are tested through the login screen (AccountScreensTest). */
	@Test
	public void loginAnswersThatRefuse() throws Exception {
		// A new account gives an id no other account has, so prefixing it with "nobody" gives an
		// id the server cannot know.
		String id = TestSupport.newAccount().getString("userkey");
		// The assertion below needs the server to refuse this account as disabled.
		TestSupport.register("disabled1", "secret");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		helper.login(login, "nobody" + id, "secret");
		TestSupport.waitForToast(R.string.user_nonexistence);
		helper.login(login, "disabled1", "secret");
		TestSupport.waitForToast(R.string.user_status_disabled);
		// The helper takes its server address from this system property; an address where nothing
		// answers makes the request fail, and the finally block puts the old value back for later
		// tests.
		String server = System.getProperty("belrolia.server");
		System.setProperty("belrolia.server", "http://127.0.0.1:1");
		try {
			helper.login(login, id, "secret");
			TestSupport.waitForToast(R.string.request_failed);
		} finally {
			System.setProperty("belrolia.server", server);
		}
		// None of the three refused logins may leave an id in the model.
		assertEquals(null, model.getBelroliaId());
	}

	@Test
	public void myInfoIsSentAndSyncedBack() throws Exception {
		TestSupport.logIn(TestSupport.newAccount());
		// After setMyInfo, the server's own copy is read directly, and hope_age_end reaching 35
		// shows the update has landed.
		helper.setMyInfo(null, 0, 19951231, 1, 25, 35);
		TestSupport.waitFor("the modify answer", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TestSupport.call("/user/get_info", "username", DemoApplication.getInstance().getHXUserName(),
						"userpass", model.getBelroliaPWD()).getJSONObject("userinfo").getIntValue("hope_age_end") == 35;
			}
		});

		// syncMyInfo copies the server's values back into the model; once the date of birth
		// 19951231 arrives, the other four settings must match what was sent.
		helper.syncMyInfo();
		TestSupport.waitFor("my info", new Callable<Boolean>() {
			public Boolean call() {
				return model.getSettingDateOfBirth() == 19951231;
			}
		});
		assertEquals(0, model.getSettingSex());
		assertEquals(1, model.getSettingHopeSex());
		assertEquals(25, model.getSettingHopeAgeStart());
		assertEquals(35, model.getSettingHopeAgeEnd());
	}

	@Test
	public void thePhotoIsUploadedAndServedBack() throws Exception {
		TestSupport.logIn(TestSupport.newAccount());
		TestSupport.uploadPhoto(1);

		// The stored photo address is relative to QINIU_PREFIX, and the first PNG.length bytes
		// served must equal the uploaded picture.
		InputStream in = new URL(BelroliaModel.QINIU_PREFIX + model.getSettingPhotoAddress()).openStream();
		byte[] served = new byte[TestSupport.PNG.length];
		assertEquals(served.length, in.read(served));
		in.close();
		assertArrayEquals(TestSupport.PNG, served);
	}

	@Test
	public void candidatesAreLoadedWithTheirPhotosAndLiked() throws Exception {
		JSONObject other = TestSupport.newAccount();
		TestSupport.logIn(other);
		TestSupport.uploadPhoto(1);

		// A second account logs in, so the first account, which now has a photo, can turn up as
		// its candidate.
		TestSupport.logIn(TestSupport.newAccount());
		helper.loadCandidate(true);
		TestSupport.waitFor("a candidate with its photo", new Callable<Boolean>() {
			public Boolean call() {
				User shown = model.getDisplayCandidate(2);
				return shown != null && BelroliaUtils.fileExists(shown.getPhoto());
			}
		});

		// a stranger is liked
		final UserDao dao = new UserDao(app);
		// loadCandidate stored the candidate as a contact row, so the first account is read back
		// from UserDao by its chat user name.
		final User stranger = dao.getContact(other.getString("username"));
		helper.requestAddFriend(stranger);
		TestSupport.waitFor("the like", new Callable<Boolean>() {
			public Boolean call() {
				return dao.getContact(stranger.getUsername()).getStatus() == BelroliaModel.STATUS_LIKETA;
			}
		});

		// one who likes the user is liked back and becomes a friend
		final User fan = new User(other.getString("username"));
		// A user marked STATUS_LIKEME is liked back by addFriend, which must turn the row into
		// STATUS_LIKEBOTH and put it in the application's contact map.
		fan.setStatus(BelroliaModel.STATUS_LIKEME);
		helper.addFriend(fan);
		TestSupport.waitFor("the friend", new Callable<Boolean>() {
			public Boolean call() {
				return dao.getContact(fan.getUsername()).getStatus() == BelroliaModel.STATUS_LIKEBOTH;
			}
		});
		assertTrue(DemoApplication.getInstance().getContactList().containsKey(fan.getUsername()));
	}
}
