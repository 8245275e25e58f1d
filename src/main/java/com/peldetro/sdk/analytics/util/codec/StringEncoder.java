package com.peldetro.sdk.analytics.util.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 事件内容编码：Base64，结果中不含记录分隔符（\001 与 ';'）
 */
public class StringEncoder {

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
