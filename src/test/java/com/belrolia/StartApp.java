/*
 * Walks the app screen by screen from a launcher Intent. Each activity is built with the Intent
 * that started it, laid out at 480 x 800, described on standard output and drawn into a numbered
 * PNG. The walk then waits for the activity to finish and takes the next activity it started. It
 * ends when no further activity is started or when the wait fails with an AssertionError. NATIVE
 * graphics mode makes the drawn bitmap carry real pixels.
 */
package com.belrolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The README's start command, not a test: the stub server on 127.0.0.1, then the app under
 * Robolectric from its launcher SplashActivity (the application is created first), following each
 * screen that the app itself starts; each screen's visible text is printed and its picture written
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		// n numbers the pictures in the order the screens appear, so the first file is
		// 1-SplashActivity.png.
		for (int n = 1; intent != null; n++) {
			final Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			View root = activity.getWindow().getDecorView();
			// The decor view is measured and laid out by hand at 480 x 800, so it has a size to
			// draw into the bitmap of the same size.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			System.out.println("== " + activity.getClass().getSimpleName());
			printText(root);
			Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(picture));
			File png = new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("   picture: " + png.getPath());
			try {
				TestSupport.waitFor("the next screen", new Callable<Boolean>() {
					public Boolean call() {
						return activity.isFinishing();
					}
				});
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			} catch (AssertionError stays) {
				intent = null;
			}
		}
	}

	private static void printText(View view) {
		// Views that are not VISIBLE, INVISIBLE as well as GONE, are skipped together with all
		// their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("   " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("   [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
