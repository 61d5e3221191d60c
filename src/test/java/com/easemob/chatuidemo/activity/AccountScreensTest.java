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
import com.belrolia.utils.BelroliaUtils;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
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

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = DemoApplication.getInstance();
		helper = app.getBelroliaHelper();
		model = helper.getModel();
	}

	@Test
	public void goodLoginOpensMainWithTheIdsStored() throws Exception {
		String id = newId();
		JSONObject account = TestSupport.register(id, "pw1");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, id, "pw1");
		// the chat login (BelroliaHelper$2) finishes the login screen
		TestSupport.waitFor("the chat login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(id, model.getBelroliaId());
		assertEquals("pw1", model.getUserPWD());
		assertEquals(account.getString("username"), app.getHXUserName());
		assertEquals(account.getString("empass"), app.getHXPassword());
		assertEquals(account.getString("userpass"), model.getBelroliaPWD());
		assertEquals(account.getString("share"), model.getSettingShareId());
	}

	@Test
	public void loginChecksAndRefusalsAreToasted() throws Exception {
		String id = newId();
		TestSupport.register(id, "pw1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, "", "pw1");
		assertEquals(app.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(login, id, "");
		assertEquals(app.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(login, id, "bad");
		waitForToast(R.string.wrong_password);
		// the empty fields were not sent: no answer of theirs came before this one
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void registrationChecksAndATakenIdAreToasted() throws Exception {
		String taken = newId();
		TestSupport.register(taken, "pw1");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(reg, "", "a", "a");
		assertEquals(app.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "", "a");
		assertEquals(app.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "a", "");
		assertEquals(app.getString(R.string.Confirm_password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "a", "b");
		assertEquals(app.getString(R.string.Two_input_password), ShadowToast.getTextOfLatestToast());
		submit(reg, taken, "pw1", "pw1");
		waitForToast(R.string.User_already_exists);
		// the four checks sent nothing: no answer of theirs came before this one
		assertEquals(5, ShadowToast.shownToastCount());
	}

	@Test
	public void registrationOfANewIdOpensProfileStep1() throws Exception {
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String id = newId();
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
		JSONObject login = TestSupport.call("/user/login", "userkey", id, "userpwd", "pw2");
		assertEquals(login.getString("username"), app.getHXUserName());
		assertEquals(login.getString("userpass"), model.getBelroliaPWD());
	}

	@Test
	public void mainShowsAFriendWhosePhotoArrivesAfterOpening() throws Exception {
		// the friend: an account with an uploaded photo
		JSONObject friend = TestSupport.register(newId(), "pw1");
		logIn(friend);
		final String photo = BelroliaUtils.getPhotoPath(app) + "null";
		FileOutputStream out = new FileOutputStream(photo);
		out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mMwTjvzHxkzkC4AAP6wJkF0YaNSAAAAAElFTkSuQmCC"));
		out.close();
		helper.setMyInfo(photo, 1, 19900101, 2, 20, 30);
		TestSupport.waitFor("photo upload", new Callable<Boolean>() {
			public Boolean call() {
				return model.getSettingPhotoUploaded() == 1;
			}
		});
		assertTrue(new File(photo).delete());

		// the user, with that friend stored without a photo
		logIn(TestSupport.register(newId(), "pw1"));
		final String friendId = friend.getString("username");
		User user = new User(friendId);
		user.setStatus(BelroliaModel.STATUS_LIKEBOTH);
		app.addContact(user, true);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list);
		TestSupport.waitFor("the friend's photo in the list", new Callable<Boolean>() {
			public Boolean call() {
				ImageView avatar = list.getChildCount() == 1 ? (ImageView) list.getChildAt(0).findViewById(R.id.avatar) : null;
				// the default photo is 48 pixels wide, the friend's 4
				return avatar != null && avatar.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 4;
			}
		});
		assertEquals(photo, app.getContact(friendId).getPhoto());
	}

	private void logIn(JSONObject account) {
		app.setHXUserName(account.getString("username"));
		app.setHXPassword(account.getString("empass"));
		helper.setBelroliaPWD(account.getString("userpass"));
	}

	private static int count;

	private static String newId() {
		return "acc" + System.currentTimeMillis() + "_" + (count++);
	}

	/** Types the texts into the screen's fields in order and clicks its button, the view after them. */
	private static void submit(Activity screen, String... texts) {
		EditText first = (EditText) screen.findViewById(R.id.username);
		ViewGroup form = (ViewGroup) first.getParent();
		for (int i = 0; i < texts.length; i++) {
			((EditText) form.getChildAt(i)).setText(texts[i]);
		}
		assertTrue(form.getChildAt(texts.length).performClick());
	}

	private void waitForToast(final int text) throws Exception {
		TestSupport.waitFor(app.getString(text), new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
