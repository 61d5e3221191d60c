/*
 * Robolectric tests of the login, registration and main screens, run against the StubServer that
 * TestSupport starts once per JVM. Each test starts from TestSupport.reset(), creates any accounts
 * it needs by calling the server directly, fills a screen's form and clicks its button through
 * submit, and then runs the main looper with waitFor until the server's answer has been handled.
 * Only after that does it check the toasts, the next started activity and what the helper, model
 * and application stored. The server keeps its accounts for the whole run, so every id is made
 * unique with System.nanoTime.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belrolia.BelroliaHelper;
import com.belrolia.BelroliaModel;
import com.belrolia.DemoApplication;
import com.belrolia.ProfileSettingStep1;
import com.belrolia.R;
import com.belrolia.TestSupport;
import com.easemob.chatuidemo.domain.User;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private DemoApplication app;
	private BelroliaHelper helper;
	private BelroliaModel model;

	/**
	 * The app, helper and model are read after reset(), which clears the preferences and the
	 * static screen and contact state that an earlier test may have left.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = DemoApplication.getInstance();
		helper = app.getBelroliaHelper();
		model = helper.getModel();
	}

	@Test
	public void goodLoginOpensMainWithTheIdsStored() throws Exception {
		// newAccount registers with the password "secret", which is why the form below is
		// submitted with "secret".
		JSONObject account = TestSupport.newAccount();
		String id = account.getString("userkey");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, id, "secret");
		// the chat login (BelroliaHelper.HXLoginCallBack) finishes the login screen
		TestSupport.waitFor("the chat login", new Callable<Boolean>() {
			public Boolean call() {
				// finish() only marks the activity as finishing, so this turns true once the
				// chat-login callback has run on the main looper.
				return login.isFinishing();
			}
		});
		// getNextStartedActivity takes the earliest intent not yet taken, so the first screen
		// started after the login must be MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The password as typed is stored in getUserPWD, while getBelroliaPWD holds the server's
		// "userpass"; the chat name and password come from "username" and "empass".
		assertEquals(id, model.getBelroliaId());
		assertEquals("secret", model.getUserPWD());
		assertEquals(account.getString("username"), app.getHXUserName());
		assertEquals(account.getString("empass"), app.getHXPassword());
		assertEquals(account.getString("userpass"), model.getBelroliaPWD());
		assertEquals(account.getString("share"), model.getSettingShareId());
	}

	@Test
	public void loginChecksAndRefusalsAreToasted() throws Exception {
		String id = TestSupport.newAccount().getString("userkey");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This check and the two below it toast at once, with no server call, so they need no
		// waitFor.
		submit(login, "", "pw1");
		assertEquals(app.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(login, id, "");
		assertEquals(app.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		// The stub server answers status 3 for a wrong password, and this answer arrives later,
		// hence waitForToast.
		submit(login, id, "bad");
		TestSupport.waitForToast(R.string.wrong_password);
		// the empty fields were not sent: no answer of theirs came before this one
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void registrationChecksAndATakenIdAreToasted() throws Exception {
		String taken = TestSupport.newAccount().getString("userkey");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The three texts fill the username, password and confirm fields in that order. Each case
		// below breaks exactly one check, in the order the screen tests them.
		submit(reg, "", "a", "a");
		assertEquals(app.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "", "a");
		assertEquals(app.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "a", "");
		assertEquals(app.getString(R.string.Confirm_password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "a", "b");
		assertEquals(app.getString(R.string.Two_input_password), ShadowToast.getTextOfLatestToast());
		// This passes every local check. The server leaves the status at 0 for a userkey it
		// already has, and the test expects that answer to show User_already_exists.
		submit(reg, taken, "pw1", "pw1");
		TestSupport.waitForToast(R.string.User_already_exists);
		// the four checks sent nothing: no answer of theirs came before this one
		assertEquals(5, ShadowToast.shownToastCount());
	}

	@Test
	public void registrationOfANewIdOpensProfileStep1() throws Exception {
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The id is new in this JVM, so the server creates the account instead of refusing it.
		String id = "new" + System.nanoTime();
		submit(reg, id, "pw2", "pw2");
		TestSupport.waitFor("registration", new Callable<Boolean>() {
			public Boolean call() {
				return reg.isFinishing();
			}
		});
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ProfileSettingStep1.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("com.lovlov.step1fromreg", false));
		assertEquals(BelroliaModel.FIRST_REG, model.getSettingIsFirst());
		assertEquals(id, model.getBelroliaId());
		// The registration answer is not visible here. A login answer is built by the same
		// loggedIn call from the same account, so its chat name and userpass must match what
		// registration stored.
		JSONObject login = TestSupport.call("/user/login", "userkey", id, "userpwd", "pw2");
		assertEquals(login.getString("username"), app.getHXUserName());
		assertEquals(login.getString("userpass"), model.getBelroliaPWD());
	}

	@Test
	public void mainShowsAFriendWhosePhotoArrivesAfterOpening() throws Exception {
		// the friend: an account with an uploaded photo
		JSONObject friend = TestSupport.newAccount();
		// The friend is logged in while the photo is uploaded, so the photo belongs to the
		// friend's account; that is what lets get_friend_info return a photourl for it.
		TestSupport.logIn(friend);
		TestSupport.uploadPhoto(1);

		// the user, with that friend stored without a photo
		TestSupport.logIn(TestSupport.newAccount());
		final String friendId = friend.getString("username");
		// The contact is keyed by the friend's chat name (the server's "username"), not by the
		// login id.
		User user = new User(friendId);
		user.setStatus(BelroliaModel.STATUS_LIKEBOTH);
		app.addContact(user, true);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list);
		TestSupport.waitFor("the friend's photo in the list", new Callable<Boolean>() {
			public Boolean call() {
				// The list must show exactly one row, the friend's, before its avatar is
				// inspected.
				ImageView avatar = list.getChildCount() == 1 ? (ImageView) list.getChildAt(0).findViewById(R.id.avatar) : null;
				// the default photo is 48 pixels wide, the friend's 4
				return avatar != null && avatar.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 4;
			}
		});
		// The contact was added without a photo, so this path was set on it after the main screen
		// opened.
		assertEquals(TestSupport.photoFile().getPath(), app.getContact(friendId).getPhoto());
	}

	/** Types the texts into the screen's fields in order and clicks its button, the view after them. */
	private static void submit(Activity screen, String... texts) {
		// The username field's parent is taken as the form. Field i is its child i, so the fields
		// must be that parent's first children in typing order, with the button right after them.
		EditText first = (EditText) screen.findViewById(R.id.username);
		ViewGroup form = (ViewGroup) first.getParent();
		for (int i = 0; i < texts.length; i++) {
			((EditText) form.getChildAt(i)).setText(texts[i]);
		}
		// performClick returns true only when a click listener is set, so this fails if the view
		// after the fields is not the button.
		assertTrue(form.getChildAt(texts.length).performClick());
	}
}
