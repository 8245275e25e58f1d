/*
 * Wraps android.util.Log behind one mutable tag and a global switch: d, v, i, w and e print only
 * while sDebuggable is true, and the cpLog methods print regardless. The switch is set directly by
 * enableDebugMode, or turned on by enableLogModeByFile when a marker file exists.
 */
package com.up.ads.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.common.storage.LogDirectory;

import java.io.File;

public class LogHelper {

    /**
     * Public and mutable; setTAG changes the tag for every later call.
     */
    public static String TAG =  "AdBase_1209";

    /**
     * Global switch read by every gated method; it is a plain static field with no
     * synchronisation.
     */
    public static boolean sDebuggable;

    public static void setTAG(String tagStr) {
        LogHelper.TAG = tagStr;
    }



    /**
     * 开关日志.
     *
     * @param enableLog 日志开关
     */
    public static void enableDebugMode(boolean enableLog) {
        LogHelper.sDebuggable = enableLog;
    }

    /**
     * 根据是否存在日志文件开启debug日志模式
     *
     * @param context 上下文
     */
    public static void enableLogModeByFile(Context context) {
        // This method can only turn logging on, never off, and it does nothing once logging is
        // already on.
        if (sDebuggable || context == null) {
            return;
        }
        try {
            String path = LogDirectory.getLogDirectory(context);
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                // Logging is enabled only when log.txt exists inside the log directory; any
                // exception during the check is swallowed, so the caller never sees it.
                if (dir.exists()) {
                    File file = new File(dir, "log.txt");
                    if (file.exists()) {
                        enableDebugMode(true);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static void d(String msg) {
        if (sDebuggable) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (sDebuggable) {
            Log.v(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (sDebuggable) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void e(String msg) {
        // The single-argument forms delegate to the two-argument ones, so the switch is checked in
        // one place.
        e(msg, null);
    }

    public static void e(Throwable tr) {
        e(null, tr);
    }

    public static void w(String msg, Throwable tr) {
        if (sDebuggable) {
            Log.w(TAG, msg, tr);
        }
    }

    public static void w(String msg) {
        w(msg, null);
    }

    public static void w(Throwable tr) {
        w(null, tr);
    }

    public static void i(String msg) {
        if (sDebuggable) {
            Log.i(TAG, msg);
        }
    }


    /**
     * 始终输出的日志，不受调试开关影响
     *
     * @param str 日志内容
     */
    public static void cpLogI(String str) {
        if (str == null) {
            return;
        }
        // A null message is dropped; otherwise the text gets the cplog: prefix and is logged with
        // a null throwable.
        Log.i(TAG, "cplog: " + str, null);
    }
    /**
     * 始终输出的日志，不受调试开关影响
     *
     * @param str 日志内容
     */
    public static void cpLogE(String str) {
        if (str == null) {
            return;
        }
        Log.e(TAG, "cplog: " + str, null);
    }
    /**
     * 始终输出的日志，不受调试开关影响
     *
     * @param str 日志内容
     */
    public static void cpLogW(String str) {
        if (str == null) {
            return;
        }
        Log.w(TAG, "cplog: " + str, null);
    }

}
