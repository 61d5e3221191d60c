/*
 * Checks the lock-screen settings, the pattern and PIN setup screens, the guide pages, the chat
 * and notification switches, and the intro pager. Tests click real views under Robolectric, then
 * read BelroliaModel or the HXSDK model. Several tests build a screen a second time to show that a
 * choice survives into a fresh instance. Several follow the Intent a click starts rather than
 * running the next screen. The draw helper turns dot numbers into touch events on a pattern view
 * that the test has laid out at 600 x 600 first.
 */
package com.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.activity.ChatSettingsActivity;
import com.easemob.chatuidemo.activity.NotificationSettingsActivity;
import com.easemob.chatuidemo.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock settings, pattern and PIN setup, vendor guides, intro pager and chat settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private Application app;
	private BelroliaModel model;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		model = DemoApplication.getInstance().getBelroliaHelper().getModel();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags a finger over the dots (0..8, row by row) of a 600x600 pattern view. */
	private static void draw(View view, int... dots) {
		// Dot d sits in column d % 3 and row d / 3, with its centre at 100 plus 200 times each;
		// dot 5 is at (500, 300).
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the last dot. Step 0 is DOWN on the first dot, middle steps
		// are MOVE, and the extra step is UP on the last dot, which Math.min picks, so n dots give
		// n + 1 events. With no dots the index would be -1 and the array access throws, so at
		// least one dot is needed.
		for (int i = 0; i <= dots.length; i++) {
			int dot = dots[Math.min(i, dots.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100 + 200 * (dot % 3), 100 + 200 * (dot / 3), 0));
		}
	}

	@Test
	public void lockSettingsSwitchAndLockType() {
		// A pattern and a PIN are both stored first; the screen then marks pattern as the active
		// type with a trailing " √".
		model.setSettingPattern("[(row=0,clmn=0)]");
		model.setSettingPin("1234");
		Activity settings = Robolectric.buildActivity(LockscreenSettingsActivity.class).setup().get();
		assertEquals(app.getString(R.string.belrolia_pattern) + " √", text(settings, R.id.rb_setting_pattern));

		// none clears both
		click(settings, R.id.rb_setting_none);
		assertNull(model.getSettingPattern());
		assertNull(model.getSettingPin());
		assertEquals(app.getString(R.string.belrolia_none) + " √", text(settings, R.id.rb_setting_none));
		// pattern with none saved opens its setup
		click(settings, R.id.rb_setting_pattern);
		assertEquals(LockPatternSettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// turning off hides the rows that depend on it, and stays off for the next visit
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_radio_locktype).getVisibility());
		// Clicking the whole switch row turns the lock off; the dependent rows hide and the closed
		// switch image shows.
		click(settings, R.id.rl_switch_enable);
		assertFalse(model.getSettingEnable());
		for (int id : new int[] { R.id.ll_radio_locktype, R.id.rl_switch_wifionly, R.id.rl_switch_statusbar,
				R.id.line1, R.id.rl_link_blocksyslock }) {
			assertEquals(View.GONE, settings.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_switch_close_enable).getVisibility());
		// A new instance reads the stored off state and starts with the rows hidden; clicking the
		// row again turns the lock on and shows them.
		Activity again = Robolectric.buildActivity(LockscreenSettingsActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.rl_switch_wifionly).getVisibility());
		click(again, R.id.rl_switch_enable);
		assertTrue(model.getSettingEnable());
		assertEquals(View.VISIBLE, again.findViewById(R.id.rl_switch_wifionly).getVisibility());
	}

	@Test
	public void patternDrawnTwiceIsSaved() {
		Activity setup = Robolectric.buildActivity(LockPatternSettingsActivity.class).setup().get();
		View pattern = setup.findViewById(R.id.lock_patter_settings);
		// The pattern view is measured and laid out at 600 x 600 by hand, so the coordinates draw
		// sends fall on its dots.
		pattern.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		pattern.layout(0, 0, 600, 600);

		// The first drawing runs along the top row, then down to the middle right; the tip then
		// asks for it a second time.
		draw(pattern, 0, 1, 2, 5);
		assertEquals(app.getString(R.string.title_two_patter), text(setup, R.id.text_tip_open3));
		// a different second drawing starts over
		draw(pattern, 0, 4, 8);
		// The mismatch leaves nothing stored, and the tip asks to start over.
		assertEquals(app.getString(R.string.title_two_patter_again), text(setup, R.id.text_tip_open3));
		assertNull(model.getSettingPattern());
		// A matching pair is saved as the dot list in row and column form, dots 6, 7 and 8 being
		// row 2, columns 0 to 2, and the screen finishes.
		draw(pattern, 6, 7, 8);
		draw(pattern, 6, 7, 8);
		assertEquals("[(row=2,clmn=0), (row=2,clmn=1), (row=2,clmn=2)]", model.getSettingPattern());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void pinEnteredTwiceIsSaved() {
		Activity setup = Robolectric.buildActivity(LockPinSettingsActivity.class).setup().get();
		// Keys 1, 2, 9, 0 give 1290; delete drops the last 0 and the final 0 adds it back, so the
		// field shows 1290 again.
		int[] first = { R.id.btn_num_one_layout, R.id.btn_num_two_layout, R.id.btn_num_nine_layout,
				R.id.btn_num_zero_layout, R.id.btn_del_layout, R.id.btn_num_zero_layout };
		for (int id : first) {
			click(setup, id);
		}
		assertEquals("1290", text(setup, R.id.text_password_open));
		// OK on the first entry clears the field and asks for the PIN again.
		click(setup, R.id.lan_num_ok_layout);
		assertEquals(app.getString(R.string.title_again_pin), text(setup, R.id.text_tip_open));
		assertEquals("", text(setup, R.id.text_password_open));
		// a mismatch restarts from the first entry
		click(setup, R.id.btn_num_one_layout);
		click(setup, R.id.lan_num_ok_layout);
		assertEquals(app.getString(R.string.title_pin_again), text(setup, R.id.text_tip_open));
		assertNull(model.getSettingPin());
		// Two matching entries of 78 are saved, so a two-digit PIN is accepted.
		for (int i = 0; i < 2; i++) {
			click(setup, R.id.btn_num_seven_layout);
			click(setup, R.id.btn_num_eight_layout);
			click(setup, R.id.lan_num_ok_layout);
		}
		assertEquals("78", model.getSettingPin());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void aGuideKeyOpensItsPage() throws Exception {
		Activity settings = Robolectric.buildActivity(LockscreenSettingsActivity.class).setup().get();
		// The guide row starts a screen with its key in the com.belrolia.guides extra; the guide
		// screen is then built from that same Intent.
		click(settings, R.id.rl_link_huawei_settings);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("huawei", open.getStringExtra("com.belrolia.guides"));

		// The guide screen takes its title string and its asset page, guide.html in the key's
		// _settings folder, from the key.
		SettingsGuidesActivity guide = Robolectric.buildActivity(SettingsGuidesActivity.class, open).setup().get();
		assertEquals(app.getString(R.string.huawei), text(guide, R.id.textView1));
		assertEquals("file:///android_asset/huawei_settings/guide.html",
				shadowOf((WebView) guide.findViewById(R.id.webView1)).getLastLoadedUrl());
		// the page's button calls the bridge, which opens the app's details
		guide.huaweisetting("floating_window");
		// The bridge method is called straight from Java, as the page's script would call it, and
		// starts the platform's app details settings.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		// Opening and closing each listed key's guide.html shows the asset exists; a missing page
		// throws IOException and fails the test.
		for (String key : new String[] { "miui", "flyme", "oppo", "vivo", "lenovo", "huawei", "360", "tencent", "lbe",
				"jinshan", "baidu" }) {
			app.getAssets().open(key + "_settings/guide.html").close();
		}
	}

	@Test
	public void chatAndNotificationSwitchesAreStored() {
		// The chat switches are stored in the HXSDK model, not in BelroliaModel.
		HXSDKModel hx = HXSDKHelper.getInstance().getModel();
		Activity chat = Robolectric.buildActivity(ChatSettingsActivity.class).setup().get();
		// Each click flips a switch: speaker turns off and enter-to-send turns on.
		click(chat, R.id.rl_switch_speaker);
		click(chat, R.id.rl_switch_enter);
		assertFalse(hx.getSettingMsgSpeaker());
		assertTrue(hx.getSettingEnter());
		// A fresh instance shows the stored states through which switch image is visible.
		chat = Robolectric.buildActivity(ChatSettingsActivity.class).setup().get();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_switch_close_speaker).getVisibility());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_switch_open_enter).getVisibility());

		Activity notes = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
		// Vibrate is switched off before notifications; once notifications are off, the sound row
		// is hidden.
		click(notes, R.id.rl_switch_vibrate);
		click(notes, R.id.rl_switch_notification);
		assertFalse(hx.getSettingMsgVibrate());
		assertFalse(hx.getSettingMsgNotification());
		assertEquals(View.GONE, notes.findViewById(R.id.rl_switch_sound).getVisibility());
		// In a fresh instance notifications show as off and the vibrate row is hidden, yet its
		// switch image still shows the stored off state.
		notes = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.iv_switch_close_notification).getVisibility());
		assertEquals(View.GONE, notes.findViewById(R.id.rl_switch_vibrate).getVisibility());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.iv_switch_close_vibrate).getVisibility());
	}

	@Test
	public void inductionStartButtonOpensRegistration() throws Exception {
		Activity intro = Robolectric.buildActivity(InductionActivity.class).setup().get();
		View start = intro.findViewById(R.id.start_button);
		// The start button stays hidden until the pager reaches its third page, index 2.
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) intro.findViewById(R.id.splash_viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// Each of the three intro pages exists as splashN.html under the folder named by the
		// induction string; a missing one makes open throw.
		for (int i = 0; i < 3; i++) {
			app.getAssets().open(app.getString(R.string.induction) + "/splash" + i + ".html").close();
		}
	}
}
