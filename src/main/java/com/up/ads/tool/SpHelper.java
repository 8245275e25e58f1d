/*
 * Exposes the key-value store in PrivacyInfoStore through static methods with the same names. Each
 * one forwards its context, key and value unchanged, so defaults, missing-key results and storage
 * behaviour all come from PrivacyInfoStore.
 */
package com.up.ads.tool;

import android.content.Context;

import com.up.ads.core.util.PrivacyInfoStore;

/**
 * @Description shareUtil
 */
public class SpHelper {

    /**
     * Reports whether key has an entry at all, whatever its value.
     */
    public static boolean contains(Context context, String key) {
        return PrivacyInfoStore.contains(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        PrivacyInfoStore.putInt(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        PrivacyInfoStore.putLong(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        PrivacyInfoStore.putString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrivacyInfoStore.putBoolean(context, key, value);
    }

    /**
     * The getters without a default leave the absent-key result to PrivacyInfoStore; the
     * WithDefault variants below pass the caller's fallback through.
     */
    public static int getInt(Context context, String key) {
        return PrivacyInfoStore.getInt(context, key);
    }

    public static long getLong(Context context, String key) {
        return PrivacyInfoStore.getLong(context, key);
    }

    public static String getString(Context context, String key) {
        return PrivacyInfoStore.getString(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return PrivacyInfoStore.getBoolean(context, key);
    }

    public static int getIntWithDefault(Context context, String key, int defValue) {
        return PrivacyInfoStore.getIntWithDefault(context, key, defValue);
    }

    public static long getLongWithDefault(Context context, String key, long defValue) {
        return PrivacyInfoStore.getLongWithDefault(context, key, defValue);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        return PrivacyInfoStore.getBooleanWithDefault(context, key, defValue);
    }

    /**
     * Forwards the key unchanged; PrivacyInfoStore decides how the value stored under it is read.
     */
    public static boolean millsOverOneDay(Context context, String key) {
        return PrivacyInfoStore.millsOverOneDay(context, key);
    }

    public static void remove(Context context, String key) {
        PrivacyInfoStore.remove(context, key);
    }
}
