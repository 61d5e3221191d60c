/*
 * Static probes of the device. Several methods ask the PackageManager for a launch intent for a
 * fixed package name and report whether one exists. Others match a fixed lowercase substring
 * against Build.BRAND, PRODUCT and MODEL, and isMIUI looks up system properties through
 * BuildProperties. Nothing is cached, so each call repeats its lookup. Most probes catch every
 * exception and return false, but isMIUI catches only IOException.
 */
package com.belrolia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;

public class SafeSoftUtils {

    private static final String KEY_MIUI_VERSION_CODE = "";
    private static final String KEY_MIUI_VERSION_NAME = "";
    /**
     * System property name whose presence is one of the three signals isMIUI checks.
     */
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 检测系统中是否有 360 安全软件
     *
     * @param context
     * @return
     */
    public static boolean has360(Context context) {

        boolean flag = false;

        // Any exception from the package lookup is swallowed and leaves flag false.
        try {
            PackageManager pkgManager = context.getPackageManager();
            Intent has360 = pkgManager.getLaunchIntentForPackage("");
            if (has360 != null) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 检测系统中是否有百度手机卫士
     *
     * @param context
     * @return
     */
    public static boolean hasBaidu(Context context) {

        boolean flag = false;

        try {
            PackageManager pkgManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is absent or has no
            // launchable activity. An installed package without a launcher entry therefore counts
            // as absent.
            Intent hasBaidu = pkgManager.getLaunchIntentForPackage("cn.opda.a.phonoalbumshoushou");
            if (hasBaidu != null) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 检测系统中是否有金山清理大师手机卫士（未实现，始终返回 false）
     *
     * @param context
     * @return
     */
    public static boolean hasJinshan(Context context) {

        boolean flag = false;

        return flag;

    }

    /**
     * 检测系统中是否有 LBE 安全大师
     *
     * @param context
     * @return
     */
    public static boolean hasLBE(Context context) {

        boolean flag = false;

        try {
            PackageManager pkgManager = context.getPackageManager();
            Intent hasLBE = pkgManager.getLaunchIntentForPackage("");
            if (hasLBE != null) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 检测系统中是否有乐安全
     *
     * @param context
     * @return
     */
    public static boolean hasLeAnQuan(Context context) {
        boolean flag = false;

        try {
            PackageManager pkgManager = context.getPackageManager();
            // Same launch-intent test as hasBaidu, applied to its own fixed package name;
            // exceptions again leave the result false.
            Intent hasLeAnQuan = pkgManager.getLaunchIntentForPackage("com.lenovo.safecenter");
            if (hasLeAnQuan != null) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;
    }

    /**
     * 检测系统中是否有腾讯手机管家
     *
     * @param context
     * @return
     */
    public static boolean hasTencent(Context context) {

        boolean flag = false;

        try {
            PackageManager pkgManager = context.getPackageManager();
            // Same launch-intent test as hasBaidu and hasLeAnQuan, with a different fixed package
            // name.
            Intent hasTencent = pkgManager.getLaunchIntentForPackage("com.tencent.qqpimsecure");
            if (hasTencent != null) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 判断手机系统是否为 Flyme
     *
     * @return
     */
    public static boolean isFlyme() {

        boolean flag = false;

        try {
            // Joining brand, product and model with commas lets a single substring test match any
            // of the three fields. Lowercasing makes that match case-insensitive.
            String mySystem = Build.BRAND + "," + Build.PRODUCT + "," + Build.MODEL;
            mySystem = mySystem.toLowerCase();
            if (mySystem.contains("")) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 判断手机系统是否为华为
     *
     * @return
     */
    public static boolean isHuawei() {

        boolean flag = false;

        try {
            String mySystem = Build.BRAND + "," + Build.PRODUCT + "," + Build.MODEL;
            mySystem = mySystem.toLowerCase();
            if (mySystem.contains("")) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 判断手机系统是否为 MIUI
     *
     * @return
     */
    public static boolean isMIUI() {

        boolean flag = false;

        try {

            // An IOException from creating or querying BuildProperties is caught and leaves flag
            // false. Any other exception propagates to the caller.
            BuildProperties prop = BuildProperties.newInstance();

            // The result is true as soon as any of the three lookups returns a non-null value.
            // Null is passed as the default so that an absent key can be told apart.
            if ((prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null)
                    || (prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null)
                    || (prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null)) {

                flag = true;

            }

        } catch (IOException e) {

        }

        return flag;

    }

    /**
     * 判断手机系统是否为 OPPO
     *
     * @return
     */
    public static boolean isOppo() {

        boolean flag = false;

        try {
            String mySystem = Build.BRAND + "," + Build.PRODUCT + "," + Build.MODEL;
            mySystem = mySystem.toLowerCase();
            // This is a plain substring match. For example, brand "OPPO" with model "X1" gives
            // "oppo,...,x1", which contains the substring and returns true, whichever of the three
            // fields holds it.
            if (mySystem.contains("oppo")) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

    /**
     * 判断手机系统是否为 vivo
     *
     * @return
     */
    public static boolean isVivo() {

        boolean flag = false;

        try {
            String mySystem = Build.BRAND + "," + Build.PRODUCT + "," + Build.MODEL;
            mySystem = mySystem.toLowerCase();
            // Same combined, case-insensitive substring test as isOppo, with its own fixed
            // substring.
            if (mySystem.contains("vivo")) {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;

    }

}
