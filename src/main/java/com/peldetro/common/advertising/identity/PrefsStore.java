package com.peldetro.common.advertising.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldetro.common.strings.ConfigKeys;

public class PrefsStore {

    public static void saveString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences.Editor edit = context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(Context context, String key) {
        if (context == null) return "";
        return context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean contains(Context context, String key) {
        if (context == null) return false;
        return context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).contains(key);
    }

    public static void remove(Context context, String key) {
        if (context == null) return;
        context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences.Editor edit = context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanOr(context, key, false);
    }

    public static boolean getBooleanOr(Context context, String key, boolean defaultValue) {
        if (context == null) return defaultValue;
        return context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences.Editor edit = context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key) {
        return getIntOr(context, key, 0);
    }

    public static int getIntOr(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;
        return context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences.Editor edit = context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(Context context, String key) {
        return getLongOr(context, key, 0L);
    }

    public static long getLongOr(Context context, String key, long defaultValue) {
        if (context == null) return defaultValue;
        return context.getSharedPreferences(ConfigKeys.prefsFileName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    // True when more than a day has passed since the timestamp stored under prefKey.
    public static boolean isExpired(Context context, String prefKey) {
        long value = getLong(context, prefKey);
        long nowDate = System.currentTimeMillis();
        return nowDate - value > 86400000L;
    }
}
