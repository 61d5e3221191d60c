/*
 * Static Android helpers with no shared state: a file-existence check, dp-to-pixel conversion, a
 * device identifier built through a chain of fallbacks, an app-specific external directory for
 * photos, and the screen size in pixels. getPhotoPath calls fileExists before it creates its
 * directory. The other methods are independent, and those that take a Context read system services
 * or resources from it.
 */
package com.belrolia.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.belrolia.R;

import java.io.File;

public class BelroliaUtils {

    /**
     * 判断文件是否存在
     *
     * @param fileName
     * @return
     */
    public static boolean fileExists(String fileName) {
        boolean flag = false;

        // Any exception while building or checking the File is swallowed, so the method returns
        // false instead of throwing. A null fileName also ends up here, because new File(null)
        // throws NullPointerException.
        try {
            File file = new File(fileName);
            flag = file.exists();
        } catch (Exception e) {
        }

        return flag;
    }

    public static int dp2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input. For
        // example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, which casts to 17, where plain
        // truncation would give 16.
        return (int) (dip * density + 0.5f);
    }

    public static String getDeviceID(Context context) {
        String DeviceID = null;
        // If the telephony lookup or the trim throws, the stack trace is printed and DeviceID
        // stays null, so the fallbacks below take over.
        try {
            DeviceID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
                    .trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An id that is empty, or that contains '*', '#' or this run of fifteen zeros, is replaced
        // by the Wi-Fi MAC address. A null MAC leaves DeviceID null.
        if (TextUtils.isEmpty(DeviceID) || DeviceID.contains("*") || DeviceID.contains("#")
                || DeviceID.contains("000000000000000")) {
            String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            DeviceID = mac == null ? null : mac.replaceAll("", "");
        }
        // As a last resort the current time in milliseconds is used, so a returned id is never
        // null or empty. This value differs on every call, however.
        if (TextUtils.isEmpty(DeviceID)) {
            DeviceID = String.valueOf(System.currentTimeMillis());
        }
        return DeviceID;
    }

    /**
     * 照片下载地址
     *
     * @param context
     * @return
     */
    public static String getPhotoPath(Context context) {
        String path = null;

        try {
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // NullPointerException from toString is caught, and path stays null.
            path = context.getExternalFilesDir(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path != null) {
            path += File.separator;

            File file = new File(path);
            // Only a missing directory is created. The result of mkdir is ignored, and mkdir
            // creates no missing parent directories.
            if (fileExists(path) == false) {
                file.mkdir();
            }
        } else {
            // On failure the user sees a short toast and null is returned, so callers must handle
            // a null path.
            Toast.makeText(context, context.getString(R.string.info_access_sdcard_failed), Toast.LENGTH_SHORT).show();
        }

        return path;
    }

    /**
     * 获取屏幕的宽度和高度
     *
     * @param context
     * @return
     */
    public static int[] getScreenWidthHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The metrics of the default display are copied into outMetrics and returned as {width,
        // height} in pixels.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

}
