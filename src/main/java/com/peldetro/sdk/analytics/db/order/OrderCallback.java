/*
 * Hooks the executor calls on its database thread, one for each kind of order: void calls, queries
 * and other SQL.
 */
package com.peldetro.sdk.analytics.db.order;

import android.database.sqlite.SQLiteDatabase;

import com.peldetro.sdk.analytics.db.executor.CursorWrapper;

public interface OrderCallback {
    //执行回调
    void execute(DbOrder order, SQLiteDatabase db);
    //查询结果回调接口
    void onQueryDone(DbOrder order, CursorWrapper cursorWrapper);
    //执行结果回调接口
    void onExecuted(DbOrder order, boolean result);
}
