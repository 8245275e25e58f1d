/*
 * Exposes static native methods taking a text or bytes and a key; the backing native library is
 * loaded when the class first initializes.
 */
package com.peldetro.sdk.utils;

import android.content.Context;

public class OpenTextHandle {

    static {
        System.loadLibrary("openup_common_text_handle");
    }

    public static native void init(Context context);

    public static native String encodeText(String text, String key);

    public static native String decodeText(String text, String key);

    public static native byte[] encodeBytes(String text, String key);

    public static native String decodeBytes(byte[] value, String key);
}
