/*
 * Detects whether the device screen has a cutout and stores a height for it in shared static
 * state. hasNotch sets the checked flag first. On API 28 and above it reads the cutout from the
 * decor view's root window insets. Below that it lowercases the manufacturer string and dispatches
 * to one of four probe methods, returning false for any other value. A probe writes notchHeight
 * only when it reports a cutout, so getNotchHeight means something only after a positive hasNotch
 * call, and isChecked tells whether any call has happened.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;

import com.peldetro.common.tool.SdkLog;

import java.lang.reflect.Method;
import java.util.Locale;

public class NotchHelper {

    /**
     * Height written by the last probe that reported a cutout. It is 0 until one does, and a
     * negative result never resets it.
     */
    private static int notchHeight;
    /**
     * Set before any probing, so it is true even when the check returns false or a probe fails
     * inside its own try block.
     */
    private static boolean checked;

    public static int getNotchHeight() {
        return notchHeight;
    }

    public static boolean isChecked() {
        return checked;
    }

    public static boolean hasNotch(Activity activity) {
        checked = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The stored height is the status bar height, not a size read from the cutout. A null
            // cutout means no notch.
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                notchHeight = getStatusBarHeight(activity);
                return true;
            }
            return false;
        } else {
            String manufacturer = Build.MANUFACTURER;
            // With no manufacturer string no probe can be chosen, so the answer is no notch.
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            SdkLog.debug("MANUFACTURER :" + manufacturer);
            // Locale.ROOT keeps the lowercasing independent of the device locale, so the case
            // labels still match on locales whose default lowercasing of letters differs.
            manufacturer = manufacturer.toLowerCase(Locale.ROOT);
            switch (manufacturer) {
                case "huawei": {
                    return hasHuaweiNotch(activity);
                }
                case "vivo": {
                    return hasVivoNotch(activity);
                }
                case "oppo": {
                    return hasOppoNotch(activity);
                }
                case "xiaomi": {
                    return hasXiaomiNotch(activity);
                }
                default: {
                    return false;
                }
            }
        }
    }

    /**
     * Loads a vendor utility class through the activity's class loader and calls its static no-arg
     * check. If that is positive, it takes element 1 of the size array as the height, or 80 when
     * the array is null or not two long. A reflection failure is swallowed. If the size lookup
     * throws after the check succeeded, true is still returned and notchHeight is unchanged.
     */
    private static boolean hasHuaweiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
                int[] nsize = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
                if (nsize != null && nsize.length == 2) {
                    notchHeight = nsize[1];
                } else {
                    notchHeight = 80;
                }
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Relies only on a package manager system feature flag. A positive result stores the fixed
     * height 80.
     */
    private static boolean hasOppoNotch(Activity activity) {
        boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (ret) {
            notchHeight = 80;
        }
        return ret;
    }

    /**
     * Asks a vendor feature class by reflection whether feature id 0x00000020 is supported. On
     * success the height is derived from the real screen height and the decor view height.
     * Exceptions are swallowed, and true is still returned if one occurs after the feature check
     * passed.
     */
    private static boolean hasVivoNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
            if (ret) {
                View decorView = activity.getWindow().getDecorView();
                // getHeight is 0 until the decor view has been laid out.
                int windowHeight = decorView.getHeight();
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                // getRealSize includes system decorations and exists from API 17. Older releases
                // use getSize instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(size);
                } else {
                    display.getSize(size);
                }
                int screenHeight = size.y;
                int statusBarHeight = getStatusBarHeight(activity);
                // This is the gap between the real screen height and the window height. For
                // example, screen 2340 and window 2250 give 90.
                int navBarHeight = screenHeight - windowHeight;

                // If the gap equals the status bar height, the stored height is 0. Otherwise the
                // smaller value is kept: status bar 80 with gap 90 stores 80.
                if (navBarHeight == statusBarHeight) {
                    notchHeight = 0;
                } else {
                    notchHeight = Math.min(statusBarHeight, navBarHeight);
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads an integer system property through reflection on the hidden SystemProperties class,
     * with a default of 0. Only the value 1 counts as a notch. A reflection failure is printed and
     * treated as no notch.
     */
    private static boolean hasXiaomiNotch(Activity activity) {
        int ret = 0;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            ret = (int) get.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 1) {
            notchHeight = getStatusBarHeight(activity);
            // Heights below 89 are raised to at least 89: status bar 60 gives max(65, 89) = 89,
            // while 88 gives max(93, 89) = 93. Heights of 89 or more are kept as they are.
            if (notchHeight < 89) {
                notchHeight = Math.max(notchHeight + 5, 89);
            }
        }
        return ret == 1;
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns it in pixels, or 0
     * when the identifier is not found.
     */
    private static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourcesId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourcesId > 0) {
            return resources.getDimensionPixelSize(resourcesId);
        }
        return 0;
    }
}
