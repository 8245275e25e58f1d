/*
 * Runs queued database orders on a single background looper thread. enqueue appends an order under
 * the write lock and, unless a pass is running or already posted, posts flushTask with a 50 ms
 * delay. flushTask opens the database lazily, then takes either a leading run of insert orders,
 * which it executes in one transaction, or a single other order, which it runs and reports through
 * the order's callback. open must be called before enqueue, because it creates the locks, the
 * queue and the handler.
 */
package com.peldetro.sdk.analytics.db.executor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.peldetro.sdk.analytics.db.support.DbHelper;
import com.peldetro.sdk.analytics.db.support.TableListener;
import com.peldetro.sdk.analytics.db.order.DbOrder;
import com.peldetro.sdk.analytics.db.order.OrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SerialDbExecutor implements DbExecutor {

    /**
     * Orders in arrival order: enqueue appends under the write lock, and flushTask removes from
     * the front under the read lock.
     */
    private List<DbOrder> pendingOrders;
    /**
     * Stays true from posting flushTask until the task starts; together with flushing it keeps
     * enqueue from posting a second pass.
     */
    private boolean flushScheduled;
    private Runnable flushTask;
    /**
     * Stays true while flushTask drains the queue, and is cleared under the lock once the queue is
     * found empty.
     */
    private boolean flushing;
    private SQLiteDatabase database;
    private DbHelper dbHelper;
    private boolean databaseOpen;
    private Handler handler;
    private ReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;
    /**
     * Created on the first listener registration; while it is null, flushTask skips collecting
     * table names.
     */
    private Map<String, TableListener> tableListeners;

    public SerialDbExecutor() {
        flushTask = new Runnable() {
            @Override
            public void run() {
                flushScheduled = false;
                if (!databaseOpen) {
                    try {
                        database = dbHelper.getWritableDatabase();
                        databaseOpen = database != null && database.isOpen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If opening failed, the queued orders stay pending; flushing is still false, so
                // the next enqueue posts a new attempt.
                if (!databaseOpen) {
                    return;
                }

                boolean hasMoreOrders = true;
                List<DbOrder> insertOrders = new ArrayList<>();
                DbOrder nonInsertOrder = null;

                flushing = true;

                // Each iteration handles one batch. For a queue of insert, insert, query, insert,
                // the passes run the two inserts in one transaction, then the query, then the last
                // insert, then find the queue empty and stop.
                while (hasMoreOrders) {
                    hasMoreOrders = false;
                    insertOrders.clear();
                    nonInsertOrder = null;

                    // enqueue uses the write lock, so holding the read lock still keeps appends
                    // out while this thread removes from the front.
                    readLock.lock();

                    //先取出所有的insert orders（直到一个非insert语句截止），进行批量操作
                    if (pendingOrders.size() > 0) {
                        hasMoreOrders = true;
                        DbOrder order = pendingOrders.get(0);
                        // Only the leading run of inserts is taken, so an insert queued after a
                        // query or delete never runs ahead of it.
                        while (order.type == OrderType.ALYDBOrderTypeInsertData) {
                            insertOrders.add(order);
                            pendingOrders.remove(order);
                            if (pendingOrders.size() > 0) {
                                order = pendingOrders.get(0);
                            } else {
                                break;
                            }
                        }
                        // With no leading insert, the head is some other order; it is removed and
                        // handled alone.
                        if (insertOrders.size() == 0) {
                            //pendingOrders中第一条为非insert语句
                            pendingOrders.remove(order);
                            nonInsertOrder = order;
                        }
                    } else {
                        // cleared under the lock, so an enqueue that comes after this sees it false and schedules a new pass
                        flushing = false;
                    }

                    readLock.unlock();

                    if (hasMoreOrders) {
                        try {
                            if (insertOrders.size() > 0) {
                                List<String> tableNames = null;
                                if (tableListeners != null) {
                                    tableNames = new ArrayList<>();
                                }

                                // All inserts of the batch commit or roll back together; one
                                // failing statement abandons the rest of the batch, and those
                                // orders are not retried.
                                database.beginTransaction();
                                boolean success = false;
                                try {
                                    for (DbOrder order : insertOrders) {
                                        if (!TextUtils.isEmpty(order.sql)) {
                                            database.execSQL(order.sql);
                                        }
                                        // Each distinct non-empty table name is collected once, so
                                        // a listener is told at most once per batch.
                                        if (tableListeners != null && !TextUtils.isEmpty(order.table) &&
                                                (tableNames != null && !tableNames.contains(order.table))) {
                                            tableNames.add(order.table);
                                        }
                                    }

                                    database.setTransactionSuccessful();
                                    database.endTransaction();
                                    // This is set before listeners run, so a listener that throws
                                    // does not cause a second endTransaction in the catch block.
                                    success = true;

                                    if (tableListeners != null && tableNames.size() > 0) {
                                        for (String name : tableNames) {
                                            TableListener listener = tableListeners.get(name);
                                            if (listener != null) {
                                                listener.onTableChanged(name);
                                            }
                                        }
                                    }
                                } catch (Throwable err) {
                                    if (!success) {
                                        try {
                                            database.endTransaction();
                                        } catch (Throwable ex) {
                                            //已经出现了异常，忽略此异常
                                        }
                                    }
                                    err.printStackTrace();
                                } finally {
                                    //即使事务失败，这里也要重置
                                    insertOrders.clear();
                                }
                            } else if (nonInsertOrder != null) {
                                //执行非insert语句
                                DbOrder order = nonInsertOrder;
                                boolean hasSql = !TextUtils.isEmpty(order.sql);
                                // onQueryDone receives the cursor inside a CursorWrapper and then
                                // owns it. Without a callback, or if rawQuery or the callback
                                // throws, the cursor is closed here.
                                if (hasSql && order.type == OrderType.ALYDBOrderTypeQueryData) {
                                    Cursor c = null;
                                    try {
                                        c = database.rawQuery(order.sql, null);
                                        CursorWrapper cp = new CursorWrapper();
                                        cp.setCursor(c);
                                        if (order.callback != null) {
                                            order.callback.onQueryDone(order, cp);
                                        } else if (c != null) {
                                            c.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (c != null) {
                                            c.close();
                                        }
                                    }
                                } else {//非查询请求
                                    // A void call lets the callback work on the open database
                                    // directly; it needs no SQL and gets no onExecuted report.
                                    if (order.type == OrderType.ALYDBOrderTypeExeVoidCall) {
                                        if (order.callback != null) {
                                            order.callback.execute(order, database);
                                        }
                                        continue;
                                    }
                                    //执行完sql后回调
                                    if (hasSql && (order.type == OrderType.ALYDBOrderTypeExeSql ||
                                            order.type == OrderType.ALYDBOrderTypeResetSendState ||
                                            order.type == OrderType.ALYDBOrderTypeDeleteData)) {
                                        // result stays false if execSQL throws, and the exception
                                        // is reported only through onExecuted. Orders of these
                                        // types without SQL get no callback.
                                        Boolean result = false;
                                        try {
                                            database.execSQL(order.sql);
                                            result = true;
                                        } catch (Exception e) {
                                        }
                                        if (order.callback != null) {
                                            order.callback.onExecuted(order, result);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable err) {
                            // Any other failure is printed, and the loop goes on to the next
                            // order.
                            err.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void open(Context context, String fileName, int version) {
        dbHelper = new DbHelper(context, fileName, null, version);
        rwLock = new ReentrantReadWriteLock(true);
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        pendingOrders = new ArrayList<>();

        // All SQL and all order callbacks run on this one thread, one at a time.
        HandlerThread looperThread = new HandlerThread("channelSDK");
        looperThread.start();
        handler = new Handler(looperThread.getLooper());
    }

    @Override
    public void enqueue(DbOrder desc) {
        writeLock.lock();

        // DbOrder does not override equals, so only the very same order instance is skipped as a
        // duplicate.
        if (!pendingOrders.contains(desc)) {
            pendingOrders.add(desc);
        }

        // flushTask clears flushing under its read lock when the queue is empty, so an order added
        // after that posts a new pass.
        boolean scheduled = flushing || flushScheduled;

        writeLock.unlock();

        if (!scheduled) {
            flushScheduled = true;
            // The delay lets orders enqueued in quick succession share one pass, so their inserts
            // are grouped into one transaction.
            handler.postDelayed(flushTask, 50);
        }
    }

    @Override
    public void addTableListener(String tableName, TableListener listener) {
        // Null names or listeners are ignored; a second listener for the same table replaces the
        // first.
        if (tableName != null && listener != null) {
            if (tableListeners == null) {
                tableListeners = new ConcurrentHashMap<>();
            }
            tableListeners.put(tableName, listener);
        }
    }
}
