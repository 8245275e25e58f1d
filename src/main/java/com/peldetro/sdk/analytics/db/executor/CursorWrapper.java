/*
 * Wraps an Android Cursor so that a missing cursor or column gives null or a caller default
 * instead of an error. The caller sets the cursor, calls moveToFirst, reads while hasRows is true
 * with moveToNext between rows, then calls close.
 */
package com.peldetro.sdk.analytics.db.executor;

import android.database.Cursor;

public class CursorWrapper {
    private Cursor cursor = null;

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    //是否还未越过最后一条
    public boolean hasRows() {
        // A cursor that throws here is closed before the error is rethrown unchecked. On an empty
        // cursor isAfterLast is true, so a read loop ends without reading.
        try {
            return cursor != null && !cursor.isClosed() && !cursor.isAfterLast();
        } catch(Throwable e){
            close();
            throw new RuntimeException(e);
        }
    }

    public void moveToFirst() {
        if (cursor != null) {
            cursor.moveToFirst();
        }
    }

    public void moveToNext() {
        if (cursor != null) {
            cursor.moveToNext();
        }
    }

    public String getString(String key){
        if (cursor != null && key != null) {
            int index = cursor.getColumnIndex(key);
            if (index >= 0) {
                return cursor.getString(index);
            }
        }
        return null;
    }

    public int getIntAt(int pos, int def) {
        // Reads by column position; a position outside the column range returns def.
        if(cursor != null && pos >= 0 && pos < cursor.getColumnCount()) {
            return cursor.getInt(pos);
        }
        return def;
    }

    public int getInt(String key) {
        return getIntOrDefault(key, -1);
    }

    public int getIntOrDefault(String key, int def) {
        if (cursor != null && key != null) {
            int index = cursor.getColumnIndex(key);
            if (index >= 0) {
                return cursor.getInt(index);
            }
        }
        return def;
    }

    public void close() {
        if (cursor != null) {
            try {
                if (cursor.isClosed()) {
                    return;
                }
                cursor.close();
            } catch (Exception ex) {

            } finally {
                // This runs even on the early return for an already closed cursor, so the wrapper
                // always ends detached and later calls see null.
                cursor = null;
            }
        }
    }
}
