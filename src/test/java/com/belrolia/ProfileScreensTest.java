/*
 * Drives the three-step profile wizard and the profile settings screen under Robolectric. Tests
 * click real views and dialogs, then check what lands in BelroliaModel, which screen starts next,
 * and what the stub server ends up holding. Each test starts from TestSupport.reset, and tests
 * that use the server first log in an account from TestSupport.newAccount. The private helpers act
 * as a user: tap finds a view by its text, drag scrolls a PickerView by rows with touch events,
 * and waitFor polls while moving the main looper's clock on so that delayed image loading and
 * uploads can finish.
 */
package com.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.gallery.imageloader.SelectPicActivity;
import com.jingchen.timerpicker.PickerView;
import com.ticktick.imagecropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The profile wizard (steps 1 to 3) and the profile settings screen, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

	private Application app;
	private BelroliaHelper helper;
	private BelroliaModel model;

	@Before
	public void setUp() throws Exception {
		// Reset runs before the helper and model are read, so defaults asserted later, such as the
		// 1995 year, are checked against the state reset leaves.
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		helper = DemoApplication.getInstance().getBelroliaHelper();
		model = helper.getModel();
	}

	/** A real PNG picture of 90 x 160 pixels. */
	private File picture(String path) throws Exception {
		File file = new File(path);
		// Writes a decodable RGB PNG of 90 x 160, so the cropper and Picasso get a real picture;
		// the photo test later compares the shown width of 90 against it.
		ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Clicks the view of root that shows the given text. */
	private static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// View.findViewsWithText matches case-insensitively and by substring, so when several
		// views contain the text, the first one found is clicked.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// With no match, get(0) throws IndexOutOfBoundsException, which fails the test at the
		// missing text.
		found.get(0).performClick();
	}

	/** Drags a picker by the given number of rows (up brings later items). */
	private static void drag(View picker, float rows) {
		// A row is taken as 40 dp: at density 1.0 a drag of 2.5 rows moves the finger 100 pixels,
		// from y 1000 to 900, and a negative count moves it down instead.
		float dy = rows * 40 * picker.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and an x of 10, so the picker sees one vertical
		// drag from down to up.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000 - dy, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000 - dy, 0));
	}

	/** As TestSupport.waitFor, with the clock running on: Picasso and the upload wait on delayed messages. */
	private static void waitFor(String what, final Callable<Boolean> condition) throws Exception {
		TestSupport.waitFor(what, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each poll first moves the main looper's clock on by 100 ms, which runs any
				// delayed messages that fall due, and only then asks the condition; without this
				// the clock stays still and delayed work never runs.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return condition.call();
			}
		});
	}

	@Test
	public void step1StoresTheDateAndAsksBeforeGoingOn() {
		// The boolean extra marks step 1 as opened from registration; the next test builds step 1
		// without it.
		Intent fromRegistration = new Intent(app, ProfileSettingStep1.class).putExtra("com.lovlov.step1fromreg", true);
		Activity step1 = Robolectric.buildActivity(ProfileSettingStep1.class, fromRegistration).setup().get();
		View next = step1.findViewById(R.id.btn_setting_step1_next);
		// Next stays disabled until both a sex and a birth date have been chosen.
		assertFalse(next.isEnabled());
		step1.findViewById(R.id.rb_nv).performClick();
		assertEquals(0, model.getSettingSex());

		((View) step1.findViewById(R.id.tv_settingstep1_dateofbirth).getParent()).performClick();
		// The click goes to the date row's parent, not to the text itself, and the picker dialog
		// it opens is taken as the latest AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// the year picker starts on the default year that is shown and stored
		assertEquals(1995 - 1915, ((PickerView) dialog.findViewById(R.id.settingstep1_year)).getSelected());
		// Only the day picker moves; year and month keep their start. OK stores the date as the
		// integer yyyymmdd, here 19950617, and the row shows it unpadded as 1995/6/17.
		drag(dialog.findViewById(R.id.settingstep1_day), 2.5f);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(19950617, model.getSettingDateOfBirth());
		assertEquals("1995/6/17", ((TextView) step1.findViewById(R.id.tv_settingstep1_dateofbirth)).getText().toString());
		assertTrue(next.isEnabled());

		// Next does not start step 2 directly: it first shows a confirmation whose message is
		// ppt_step_setsex.
		next.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ppt_step_setsex), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the positive button runs before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ProfileSettingStep2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(step1.isFinishing());
	}

	@Test
	public void step1EnablesNextWhenTheSexComesAfterTheDate() {
		// Built without the registration extra and with no sex chosen yet.
		Activity step1 = Robolectric.buildActivity(ProfileSettingStep1.class).setup().get();
		((View) step1.findViewById(R.id.tv_settingstep1_dateofbirth).getParent()).performClick();
		// Pressing OK without moving any picker still stores a date.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		View next = step1.findViewById(R.id.btn_setting_step1_next);
		assertFalse(next.isEnabled());
		step1.findViewById(R.id.rb_nan).performClick();
		// Next turns on even when the sex comes second, so the enable check runs after either
		// choice, not only after the date.
		assertTrue(next.isEnabled());
	}

	/** The camera's picture goes on to the cropper even when the screen is rebuilt while the camera is open. */
	@Test
	public void cameraPictureIsCroppedAfterTheScreenIsRecreated() throws Exception {
		// Both screens go through the same steps, after logging in and reporting external storage
		// as mounted.
		TestSupport.logIn(TestSupport.newAccount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<? extends Activity> screen : Arrays.asList(ProfileSettingStep2.class, ProfileSettingsActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			tap(controller.get().getWindow().getDecorView(), app.getString(R.string.set_photo));
			tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), app.getString(R.string.attach_take_pic));
			// The camera is asked for with ACTION_IMAGE_CAPTURE; the Uri in its EXTRA_OUTPUT is
			// where the picture is expected.
			Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

			// recreate destroys the activity and builds a new instance, as a configuration change
			// would while the camera is in front.
			Activity rebuilt = controller.recreate().get();
			// The result reaches the new instance with request code 1 and no data Intent, as a
			// camera that wrote to EXTRA_OUTPUT returns. The screen must therefore have kept the
			// output Uri across recreation to pass it to the cropper.
			shadowOf(rebuilt).callOnActivityResult(1, Activity.RESULT_OK, null);
			Intent crop = shadowOf(rebuilt).getNextStartedActivityForResult().intent;
			assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		}
	}

	@Test
	public void step2ShowsAndUploadsACroppedPhoto() throws Exception {
		TestSupport.logIn(TestSupport.newAccount());
		// the crop goes to external storage, which a phone has mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ProfileSettingStep2 step2 = Robolectric.buildActivity(ProfileSettingStep2.class).setup().get();
		// Clicking the preview opens the source dialog; choosing attach_picture starts the in-app
		// gallery for a result.
		step2.findViewById(R.id.step2_preview).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), app.getString(R.string.attach_picture));
		ShadowActivity.IntentForResult pick = shadowOf(step2).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());

		File picked = picture(app.getCacheDir() + "/picked.png");
		// The gallery's reply carries the chosen file's path in the path extra; the screen answers
		// by starting CropImageActivity on that file's Uri.
		shadowOf(step2).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
		ShadowActivity.IntentForResult crop = shadowOf(step2).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(picked), crop.intent.getData());

		// The real cropper is built from the request Intent and its Save button pressed, so the
		// library itself writes the cropped file; a non-empty TestSupport.photoFile shows that the
		// output landed.
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		tap(cropper.getWindow().getDecorView(), "Save");
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		assertTrue(TestSupport.photoFile().length() > 0);

		// Feeding the cropper's own result back makes the photo pending: it is marked not uploaded
		// at once, and Next is enabled without waiting for the upload.
		shadowOf(step2).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertEquals(BelroliaModel.PHOTO_NOT_UPLOADED, model.getSettingPhotoUploaded());
		assertTrue(step2.findViewById(R.id.btn_setting_step2_next).isEnabled());
		// The wait ends when the upload has moved the state to PHOTO_CHECK_WAITING and Picasso has
		// put its drawable into the preview; both need the clock that waitFor moves on.
		waitFor("the photo shown and uploaded", new Callable<Boolean>() {
			public Boolean call() {
				return model.getSettingPhotoUploaded() == BelroliaModel.PHOTO_CHECK_WAITING
						&& step2.iv_preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
			}
		});
		// The preview's intrinsic width of 90 equals the width of the 90 x 160 picture written by
		// picture.
		assertEquals(90, step2.iv_preview.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void step3SwapsTheAgesAndDoneLoadsCandidates() throws Exception {
		// another account with a photo, the candidate
		final JSONObject other = TestSupport.newAccount();
		// The other account logs in first so its uploaded photo makes it a candidate; a fresh
		// account then logs in to see it.
		TestSupport.logIn(other);
		TestSupport.uploadPhoto(1);
		TestSupport.logIn(TestSupport.newAccount());

		Activity step3 = Robolectric.buildActivity(ProfileSettingStep3.class).setup().get();
		step3.findViewById(R.id.button_nan).performClick();
		assertEquals(1, model.getSettingHopeSex());
		((View) step3.findViewById(R.id.tv_hopeage).getParent()).performClick();
		// The age dialog writes the model on each picker change, as the checks before confirm
		// show.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// 20 - 30: a start moved to 35 goes above the end, so the two swap
		drag(dialog.findViewById(R.id.pv_step2_start), 15.5f);
		assertEquals(30, model.getSettingHopeAgeStart());
		assertEquals(35, model.getSettingHopeAgeEnd());
		// the range is the two pickers' values in order: an end moved to 10 goes below the start of 35
		drag(dialog.findViewById(R.id.pv_step2_end), -20.5f);
		// The pickers keep their own values: start still shows 35 while the end goes from 30 down
		// 20 rows to 10, and the model takes the smaller, 10, then the larger, 35.
		assertEquals(10, model.getSettingHopeAgeStart());
		assertEquals(35, model.getSettingHopeAgeEnd());
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Confirm writes the range into the row as the start, then "y - ", then the end and a
		// final "y".
		assertEquals("10y - 35y", ((TextView) step3.findViewById(R.id.tv_hopeage)).getText().toString());

		// Done in step 3 starts MainActivity and finishes the screen; candidates arrive
		// afterwards, so they are polled for.
		step3.findViewById(R.id.btn_next2).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(step3.isFinishing());
		final UserDao dao = new UserDao(app);
		waitFor("the candidate", new Callable<Boolean>() {
			public Boolean call() {
				// The other account counts as loaded once UserDao holds a contact row under its
				// username.
				return dao.getContact(other.getString("username")) != null;
			}
		});
	}

	@Test
	public void profileSettingsAreUploadedOnBack() throws Exception {
		final JSONObject me = TestSupport.newAccount();
		TestSupport.logIn(me);
		final Activity settings = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
		// with no photo here, opening syncs my info from the server first
		waitFor("my info", new Callable<Boolean>() {
			public Boolean call() {
				return me.getString("share").equals(model.getSettingShareId());
			}
		});
		// Female goes to the server as sex 0 and hope male as hopesex 1, as the final server check
		// shows.
		settings.findViewById(R.id.rb_female).performClick();
		settings.findViewById(R.id.rb_hope_male).performClick();
		((View) settings.findViewById(R.id.tv_dateofbirth).getParent()).performClick();
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		// The settings dialog also starts the year picker at index 80, which is 1995 counted from
		// 1915.
		assertEquals(1995 - 1915, ((PickerView) dates.findViewById(R.id.pv_year)).getSelected());
		drag(dates.findViewById(R.id.pv_month), -2.5f);
		// By the time the close button has been pressed, the month drag of 2.5 rows down has left
		// the date at 19950415.
		dates.findViewById(R.id.dialog_close_btn).performClick();
		assertEquals(19950415, model.getSettingDateOfBirth());
		((View) settings.findViewById(R.id.tv_hopeage).getParent()).performClick();
		// The hope age dialog is opened and closed untouched, so the range stays at whatever the
		// model held.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_hopeage_close_btn).performClick();

		// Back is found by its text. Leaving the screen is what sends the settings, so finishing
		// is checked first and the server is polled afterwards.
		tap(settings.getWindow().getDecorView(), app.getString(R.string.back));
		assertTrue(settings.isFinishing());
		// The start is read from the model rather than assumed, and the server's end is expected
		// ten above it.
		final int start = model.getSettingHopeAgeStart();
		waitFor("the settings on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls the stub server's /user/get_info with the account's name and password
				// until all five values match what was chosen on the screen.
				JSONObject info = TestSupport.call("/user/get_info", "username", me.getString("username"), "userpass",
						me.getString("userpass")).getJSONObject("userinfo");
				return info.getIntValue("dateofbirth") == 19950415 && info.getIntValue("sex") == 0
						&& info.getIntValue("hopesex") == 1 && info.getIntValue("hope_age_start") == start
						&& info.getIntValue("hope_age_end") == start + 10;
			}
		});
	}
}
