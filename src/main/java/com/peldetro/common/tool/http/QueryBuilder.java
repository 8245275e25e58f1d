/*
 * Accumulates URL-encoded key=value pairs from maps into one query string joined by '&', in each
 * map's iteration order; toString returns everything added so far.
 */
package com.peldetro.common.tool.http;

import android.text.TextUtils;

import com.peldetro.common.strings.ConfigKeys;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * URL查询参数构建器
 */
public class QueryBuilder {

    /**
     * Holds the query built so far; it is never cleared.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * 添加参数
     */
    public QueryBuilder add(Map<String, String> parameters) {
        if (parameters != null) {
            Iterator<String> iterator = parameters.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Empty keys and null values are skipped; an empty value is still written, giving
                // for example "k=".
                if (!TextUtils.isEmpty(key) && parameters.get(key) != null) {
                    append(key, parameters.get(key));
                }
            }
        }
        return this;
    }

    /**
     * 添加参数
     */
    public QueryBuilder addHashParams(HashMap<String, String> parameters) {
        // Same filtering as add, for a HashMap argument.
        if (parameters != null) {
            Iterator<String> iterator = parameters.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key) && parameters.get(key) != null) {
                    append(key, parameters.get(key));
                }
            }
        }
        return this;
    }

    /**
     * 追加单个元素
     */
    private QueryBuilder append(String key, String value) {
        try {
            // An ampersand goes before every pair but the first; for example {a=1} then {b=x y}
            // gives a=1&b=x+y.
            if (stringBuffer.length() > 0) {
                stringBuffer.append('&');
            }
            final String safeValue =
                    TextUtils.isEmpty(value) ? "" : value;
            // URLEncoder turns spaces into '+' and escapes reserved characters using
            // ConfigKeys.CHARSET.
            stringBuffer.append(URLEncoder.encode(key, ConfigKeys.CHARSET)).append('=')
                    .append(URLEncoder.encode(safeValue, ConfigKeys.CHARSET));
        } catch (Throwable e) {
        }
        return this;
    }

    @Override
    public String toString() {
        return stringBuffer.toString();
    }
}
