package com.peldetro.sdk.core.device.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 分析模块的本地存储，初始化一次后无需再传入Context
 */
public class PreferenceStore {
    private static final String FILE_NAME = "ana_sdk_prefs";
    private static SharedPreferences preferences;

    public static boolean isReady() {
        return preferences != null;
    }

    public static void initialize(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static int getInt(String key) {
        return preferences == null ? 0 : preferences.getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public static long getLong(String key) {
        return preferences == null ? 0L : preferences.getLong(key, 0L);
    }

    public static void saveLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
