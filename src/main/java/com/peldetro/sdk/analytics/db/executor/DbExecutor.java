/*
 * Contract for a database runner: open it with a file name and schema version, then queue orders
 * and register per-table listeners.
 */
package com.peldetro.sdk.analytics.db.executor;

import android.content.Context;

import com.peldetro.sdk.analytics.db.support.TableListener;
import com.peldetro.sdk.analytics.db.order.DbOrder;

public interface DbExecutor {

    void open(Context context, String fileName, int version);

    void enqueue(DbOrder desc);

    void addTableListener(String tableName, TableListener listener);
}
