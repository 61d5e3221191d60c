/*
 * Checks the first launch of SplashActivity after TestSupport.reset: the application is a
 * DemoApplication, the version label reads 1.0, and a launcher shortcut broadcast goes out. Once
 * the splash is finishing, it has started RegisterActivity.
 */
package com.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void firstRunShowsTheVersionAndGoesToRegistration() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DemoApplication);

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
		// The shortcut request is the first broadcast the application sent.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());

		// The splash does not move on at once, so the test polls until it is finishing before
		// reading the started activity.
		TestSupport.waitFor("the next screen", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
	}
}
