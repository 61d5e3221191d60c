package com.belrolia.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Check if it's a flyme device
 *
 */
public final class FlymeUtils {
	public static boolean isFlyme() {
		try {
			// Look up Build.hasSmartBar()
			final Method method = Build.class.getMethod("hasSmartBar");
			// getMethod throws when hasSmartBar is absent, so this yields true.
			return method != null;
		} catch (Exception e) {
			return false;
		}
	}
}
