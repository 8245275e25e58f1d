/*
 * Static helpers: a main-thread test, dp-to-pixel conversion using the display density from the
 * SDK-wide context, a whole-month difference between a date and now, and a string lookup in the
 * app's manifest meta-data.
 */
package com.peldetro.sdk.adcheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.peldetro.sdk.OpenUpSDK;

import java.util.Calendar;
import java.util.Date;

public class DeviceUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel. Example: 10 dp at
     * density 2.75 is 27.5, which becomes 28.
     */
    public static int dpToPx(long dp) {
        return Math.round(dp * (OpenUpSDK.getContext().getResources().getDisplayMetrics().density));
    }

    /**
     * Counts calendar months and ignores the day. Example: month 11 of one year to month 2 of the
     * next gives 12 * 1 + (2 - 11) = 3. A future date gives a negative count, and null gives 0.
     */
    public static int monthsSince(Date date) {
        if (date != null) {
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH) + 1;

            // The current year and month are read first because setTime overwrites the same
            // Calendar.
            now.setTime(date);
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH) + 1;

            return 12 * (nowYear - year) + (nowMonth - month);
        }
        return 0;
    }


    /**
     * Missing meta-data, a missing key or a failed package lookup each give an empty string.
     * Non-string values are converted with String.valueOf.
     */
    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null != metaData && null != metaData.get(key)) {
            return String.valueOf(metaData.get(key));
        }
        return "";
    }
}
