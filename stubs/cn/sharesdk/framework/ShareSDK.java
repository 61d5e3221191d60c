// Stand-in for ShareSDK's ShareSDK: the share goes to Android's own chooser, so there is
// nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
