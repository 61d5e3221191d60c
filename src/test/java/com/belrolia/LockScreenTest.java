/*
 * Runs the lock overlay end to end under Robolectric. The tests cover a screen-off broadcast
 * starting LockScreenService, the overlay showing a loaded candidate, dragging the key onto the
 * unlock or like target, the share box, the pattern and PIN guards, and phone calls stopping and
 * restarting the service. They talk to the shared test server through TestSupport, run the main
 * looper by hand and reach into LockScreenLayout's static instance and its fields.
 * prepareCandidate makes a candidate with a photo and a sex of its own, and showOverlay starts the
 * service and returns the overlay. drag and drawPattern send made-up touch sequences.
 */
package com.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/** each candidate gets a sex of its own, so that accounts of other tests on the shared server stay out */
	private static int nextSex = 10;

	private DemoApplication app;
	private BelroliaHelper helper;
	private BelroliaModel model;

	@Before
	public void setUp() throws Exception {
		// reset runs first, so the application, helper and model read next reflect the state it
		// leaves.
		TestSupport.reset();
		app = (DemoApplication) RuntimeEnvironment.getApplication();
		helper = app.getBelroliaHelper();
		model = helper.getModel();
		// An overlay without a candidate asks the server for more; with a sex of its own none come,
		// where the default (all) would bring other tests' accounts, whose photos are downloaded in
		// the background to the one photo file that prepareCandidate waits for.
		model.setSettingHopeSex(nextSex++);
	}

	@After
	public void stopTheClock() {
		// an overlay left shown keeps its clock's timer thread running
		if (LockScreenLayout.instance != null) {
			LockScreenLayout.instance.StopTimer();
		}
	}

	@Test
	public void screenOffShowsTheCandidateAndTheKeyUnlocks() throws Exception {
		final String ta = prepareCandidate(false);
		// With the lock disabled, a screen-off broadcast starts no service; only after it is
		// enabled does the same broadcast start LockScreenService.
		model.setSettingEnable(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// idle runs the receivers queued on the main looper before the started service is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		model.setSettingEnable(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

		final LockScreenLayout overlay = showOverlay();
		assertTrue(overlay.isAttachedToWindow());
		// While the overlay is up, isLocking is true and another screen-off starts no second
		// service.
		assertTrue(DemoApplication.isLocking);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		// The overlay's candidate must be the one prepareCandidate made, because its sex matches
		// no other account.
		assertEquals(ta, overlay.ta.getUsername());
		TestSupport.waitFor("the candidate's photo", new Callable<Boolean>() {
			public Boolean call() {
				// Picasso hands its results over in batches, 200 ms apart on the looper's clock
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return overlay.screenMain.backImageView.getDrawable() != null;
			}
		});

		View key = overlay.findViewById(R.id.iv_key);
		View unlock = overlay.findViewById(R.id.iv_unlock);
		// A 5 pixel drag reaches no target, so the overlay stays attached.
		drag(key, 5);
		assertTrue(overlay.isAttachedToWindow());
		String photo = overlay.ta.getPhoto();
		// Dragging by the vertical gap between the key and the unlock target drops the key on it.
		// Unlocking deletes the candidate's row and photo file and clears the static instance and
		// isLocking before the looper runs.
		drag(key, unlock.getTop() - key.getTop());
		// checked before the looper runs: the candidates asked for anew bring the row back
		assertNull(new UserDao(app).getContact(ta));
		assertFalse(new File(photo).exists());
		assertNull(LockScreenLayout.instance);
		assertFalse(DemoApplication.isLocking);
		// The overlay leaves the window only once the looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(overlay.isAttachedToWindow());
	}

	@Test
	public void theLikeTargetLikesAStrangerOrMakesAFriend() throws Exception {
		// Runs twice: a candidate who has not liked the user ends as STATUS_LIKETA, and one who
		// already has ends as STATUS_LIKEBOTH and a contact.
		for (final boolean likesMe : new boolean[] { false, true }) {
			final String ta = prepareCandidate(likesMe);
			LockScreenLayout overlay = showOverlay();
			assertEquals(ta, overlay.ta.getUsername());
			View key = overlay.findViewById(R.id.iv_key);
			// Dropping the key on the like target keeps the overlay attached until the like's
			// answer arrives; after that the overlay is gone and isLocking is false.
			drag(key, overlay.findViewById(R.id.iv_like).getTop() - key.getTop());
			assertTrue(overlay.isAttachedToWindow());
			TestSupport.waitFor("the like", new Callable<Boolean>() {
				public Boolean call() {
					User row = new UserDao(app).getContact(ta);
					return row.getStatus() == (likesMe ? BelroliaModel.STATUS_LIKEBOTH : BelroliaModel.STATUS_LIKETA);
				}
			});
			assertFalse(overlay.isAttachedToWindow());
			assertFalse(DemoApplication.isLocking);
			assertEquals(likesMe, app.getContactList().containsKey(ta));
		}
	}

	@Test
	public void shareHandsOverTheLikesAndTheLink() throws Exception {
		JSONObject me = TestSupport.newAccount();
		JSONObject fan = TestSupport.newAccount();
		TestSupport.call("/friend/like", "username", fan.getString("username"), "userpass",
				fan.getString("userpass"), "ta", me.getString("username"));
		TestSupport.logIn(me);
		final LockScreenLayout overlay = showOverlay();
		TestSupport.waitFor("the likes", new Callable<Boolean>() {
			public Boolean call() {
				return model.getSettingLikes() == 1;
			}
		});
		// Clicking the share box closes the overlay and starts a chooser around a send intent
		// whose text holds the like count and a share link ending in my share id.
		overlay.screenPerson.rl_shareBox.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(overlay.isAttachedToWindow());
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Already 1 people like me. Come and see! http://www.share-site.example/user/share/"
				+ me.getString("share"), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aPatternOrPinHidesTheKeyUntilEntered() throws Exception {
		TestSupport.logIn(TestSupport.newAccount());
		// Three dots on the diagonal, stored in the list's toString form, make the expected
		// pattern.
		List<LockPatternView.Cell> pattern = new ArrayList<LockPatternView.Cell>();
		pattern.add(new LockPatternView.Cell(0, 0));
		pattern.add(new LockPatternView.Cell(1, 1));
		pattern.add(new LockPatternView.Cell(2, 2));
		model.setSettingPattern(pattern.toString());
		LockScreenLayout overlay = showOverlay();
		View likeBox = overlay.findViewById(R.id.like_box);
		LockPatternView patternView = (LockPatternView) overlay.findViewById(R.id.lock_pattern_view);
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.pattern_box).getVisibility());
		// With a pattern set, the pattern box shows and the like box holding the key is invisible.
		assertEquals(View.INVISIBLE, likeBox.getVisibility());

		// A wrong pattern, the top row from left to right, leaves the key hidden.
		drawPattern(patternView, 0, 0, 0, 1, 0, 2);
		assertEquals(View.INVISIBLE, likeBox.getVisibility());
		// Wrong draws the joined dots in red
		final List<Integer> dotColours = new ArrayList<Integer>();
		// A Canvas that only records the paint colours of circles shows how the dots were drawn
		// after the wrong try.
		patternView.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				dotColours.add(paint.getColor());
			}
		});
		assertTrue(dotColours.contains(Color.RED));
		// The right diagonal reveals the like box and hides the pattern box.
		drawPattern(patternView, 0, 0, 1, 1, 2, 2);
		assertEquals(View.VISIBLE, likeBox.getVisibility());
		assertEquals(View.GONE, overlay.findViewById(R.id.pattern_box).getVisibility());

		model.setSettingPattern("");
		model.setSettingPin("2580");
		((LockScreenService) overlay.context).onStartCommand(null, 0, 2);
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.pin_box).getVisibility());
		assertEquals(View.INVISIBLE, likeBox.getVisibility());
		// The keys 1, clear, 9, backspace, 2, 5, 8: clear drops the 1 and backspace drops the 9,
		// leaving 258, which is not yet the PIN.
		for (int id : new int[] { R.id.button_1, R.id.button_clear, R.id.button_9, R.id.button_backspace,
				R.id.button_2, R.id.button_5, R.id.button_8 }) {
			overlay.findViewById(id).performClick();
		}
		assertEquals(View.INVISIBLE, likeBox.getVisibility());
		// The final 0 completes 2580 and reveals the key.
		overlay.findViewById(R.id.button_0).performClick();
		assertEquals(View.VISIBLE, likeBox.getVisibility());
		assertEquals(View.GONE, overlay.findViewById(R.id.pin_box).getVisibility());
	}

	@Test
	public void aRingingCallStopsTheLockAndIdleBringsItBack() throws Exception {
		TestSupport.logIn(TestSupport.newAccount());
		showOverlay();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// listening reports the idle state at once, which starts the service as well
		shadowOf(app).getNextStartedService();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call sets isCalling and stops LockScreenService; going back to idle clears
		// isCalling and starts the service again.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DemoApplication.isCalling);
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DemoApplication.isCalling);
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Registers a user and a candidate, gives the candidate a photo through the app's own upload,
	 * logs the user in and loads the candidate from the server until its photo is downloaded.
	 */
	private String prepareCandidate(boolean likesMe) throws Exception {
		// Each candidate takes the next unused sex, and the user's hope sex is set to it, so the
		// server offers only this candidate.
		final int sex = nextSex++;
		JSONObject me = TestSupport.newAccount();
		JSONObject ta = TestSupport.newAccount();
		TestSupport.logIn(ta);
		TestSupport.uploadPhoto(sex);
		// When likesMe is true, the candidate likes the user on the server before the user loads
		// candidates.
		if (likesMe) {
			TestSupport.call("/friend/like", "username", ta.getString("username"), "userpass",
					ta.getString("userpass"), "ta", me.getString("username"));
		}

		TestSupport.logIn(me);
		model.setSettingHopeSex(sex);
		helper.loadCandidate(true);
		final String name = ta.getString("username");
		// Waits for the row's photo file, because loadCandidate downloads it in the background.
		TestSupport.waitFor("the candidate's photo", new Callable<Boolean>() {
			public Boolean call() {
				User row = new UserDao(app).getContact(name);
				return row != null && row.getPhoto() != null && new File(row.getPhoto()).exists();
			}
		});
		return name;
	}

	private LockScreenLayout showOverlay() {
		// Starting the created service shows the overlay and publishes it as
		// LockScreenLayout.instance, which is returned once the looper has run.
		Robolectric.buildService(LockScreenService.class).create().get().onStartCommand(null, 0, 1);
		// the arrows' hint fades for ever, and Robolectric would run its frames without end
		LockScreenLayout.instance.iv_like_arrow.clearAnimation();
		LockScreenLayout.instance.iv_unlike_arrow.clearAnimation();
		shadowOf(Looper.getMainLooper()).idle();
		return LockScreenLayout.instance;
	}

	/**
	 * Sends down, move and up at a fixed x, with y going from 300 to 300 plus dy and each event 10
	 * ms after the last, so the key travels dy pixels.
	 */
	private static void drag(View key, int dy) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	/** Drags across the dots given as row, column pairs. */
	private static void drawPattern(View view, int... cells) {
		for (int i = 0; i < cells.length; i += 2) {
			// Each dot sits at the centre of its third of the view: column c gives x = width ×
			// (2c+1)/6, so on a view 300 pixels wide, column 2 lands at 250.
			float x = view.getWidth() * (2 * cells[i + 1] + 1) / 6f;
			float y = view.getHeight() * (2 * cells[i] + 1) / 6f;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The gesture ends with an up event at the origin after every dot has been visited.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
