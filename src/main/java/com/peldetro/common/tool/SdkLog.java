/*
 * Writes to the Android log under one shared, replaceable tag, in two tiers: info, warning and
 * error always write and prefix "cplog: ", while the other methods write only when debugEnabled is
 * set. initDebug turns that flag on when a log.txt marker file exists in the analytics storage
 * directory, and setDebugEnabled can change it at any time.
 */
package com.peldetro.common.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.tool.analytics.AnalyticsHelper;

import java.io.File;

public class SdkLog {
    /**
     * Global switch read by every debug-tier method; it starts false.
     */
    public static boolean debugEnabled;

    public static String TAG = "AdsSdk_Base_1211";
    public static void initDebug(Context context) {
        // 存在 log.txt 标记文件时打开调试日志
        if (!debugEnabled && context != null) {
            // The check runs only while debugging is still off, so it can turn the flag on but
            // never off; any failure while probing storage is swallowed and leaves the flag
            // unchanged.
            try {
                if (AnalysisSdkUtils.isInnerSdkSupported()) {
                    String logPath = AnalyticsHelper.getStoragePath(context);
                    if (!TextUtils.isEmpty(logPath)) {
                        File dir = new File(logPath);
                        if (dir.exists()) {
                            File logfile = new File(dir, "log.txt");
                            if (logfile.exists()) {
                                SdkLog.setDebugEnabled(true);
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    public static void setDebugEnabled(boolean state) {
        debugEnabled = state;
    }

    public static void setTag(String tag){
        // Affects all later log calls from every caller, since TAG is a single static field.
        TAG = tag;
    }

    public static void info(String msg) {
        // Null messages are dropped rather than logged.
        if (msg == null) return;
        Log.i(TAG, "cplog: " + msg, null);
    }

    public static void warning(String msg) {
        if (msg == null) return;
        Log.w(TAG, "cplog: " + msg, null);
    }

    public static void error(String msg) {
        if (msg == null) return;
        Log.e(TAG, "cplog: " + msg, null);
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void debugInfo(String msg) {
        if (debugEnabled) Log.i(TAG, msg);
    }

    public static void warnMessage(String msg) {
        warnWithThrowable(msg, null);
    }

    public static void warnWithThrowable(String msg, Throwable th) {
        if (debugEnabled) Log.w(TAG, msg, th);
    }

    public static void errorMessage(String msg) {
        errorWithThrowable(msg, null);
    }

    public static void errorWithThrowable(String msg, Throwable th) {
        if (debugEnabled) Log.e(TAG, msg, th);
    }
}
