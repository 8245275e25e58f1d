/*
 * Token-keyed, thread-safe map of LoadRecord; add, remove and get ignore null or empty tokens,
 * guarding ConcurrentHashMap, which rejects null keys, and add replaces any record with the same
 * token.
 */
package com.peldetro.sdk.ad.load.record;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class RecordMap {
    protected ConcurrentHashMap<String, LoadRecord> records = new ConcurrentHashMap<>(20);

    public int size() {
        return records.size();
    }

    public void add(LoadRecord record) {
        if (!TextUtils.isEmpty(record.token)) {
            records.put(record.token, record);
        }
    }

    public void remove(String token) {
        if (!TextUtils.isEmpty(token)) {
            records.remove(token);
        }
    }

    public LoadRecord get(String token) {
        if (!TextUtils.isEmpty(token) && records.containsKey(token)) {
            return records.get(token);
        }

        return null;
    }

}
