/*
 * Coordinates sending of stored event rows: schedule() queues an EventRecord and posts
 * queryRunnable to the handler thread, which checks user-id readiness and then asks the
 * SessionCallback to run processDatabase. processDatabase trims the event table, marks up to 200
 * eligible rows with sendState 2 and enqueues them in the TaskQueue, which reports back through
 * onBatchDone. onBatchDone deletes the sent rows or stamps failed ones with a fail time, then may
 * call schedule() again, so the cycle repeats while rows remain. The running and scheduled flags
 * stop schedule() from posting a new run while one is queued or executing.
 */
package com.peldetro.session.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.peldetro.sdk.analytics.db.order.DbOrder;
import com.peldetro.sdk.analytics.db.order.OrderCallback;
import com.peldetro.sdk.analytics.db.executor.CursorWrapper;
import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.batchqueue.Batch;
import com.peldetro.batchqueue.BatchListener;
import com.peldetro.batchqueue.TaskQueue;
import com.peldetro.device.Logger;
import com.peldetro.session.EventQueue;
import com.peldetro.session.SessionCallback;
import com.peldetro.session.base.BaseQueue;
import com.peldetro.strings.ConfigStrings;

import java.util.ArrayList;
import java.util.HashMap;

public class DbEventQueue extends BaseQueue<EventRecord> implements BatchListener, EventQueue {

  private long lastQueryTime;
  private boolean hasPendingData, waitingForUserId, userIdReady;
  private int writeCount;

  private TaskQueue eventQueue;
  private SessionCallback sessionCallback;

  public DbEventQueue() {
    super();

    eventQueue = new TaskQueue();
    eventQueue.setListener(this);
  }

  @Override
  public void schedule() {
    // With more than 16 entries already in the task queue, the request is dropped and no record is
    // added.
    if (eventQueue != null && eventQueue.getQueueSize() > 16) {
      return;
    }

    lockWrite();
    pending.add(EventRecord.create());
    // If a run is queued or executing, the new record stays in pending and is drained by that
    // run's loop instead of posting again.
    boolean shouldRun = !running && !scheduled;
    unlockWrite();

    if (shouldRun) {
      scheduled = true;
      handler.postDelayed(queryRunnable, 10L);
    }
  }

  @Override
  public void resume() {
    // Only a run that stopped for a missing user id is restarted; otherwise resume does nothing.
    if (waitingForUserId) {
      waitingForUserId = false;
      schedule();
    }
  }

  @Override
  public void setCallback(SessionCallback callback) {
    sessionCallback = callback;
  }

  @Override
  public void onBatchDone(final Batch batch, final boolean success) {
    if (sessionCallback != null) {
      Object param = batch.getIds();

      OrderCallback runnable =
        new OrderCallback() {
          @Override
          public void execute(DbOrder order, SQLiteDatabase db) {
            // On failure the whole list is replaced by the batch's remaining ids; a trailing comma
            // is trimmed, so "3,4," becomes "3,4" inside the IN clause.
            String ids = (String) order.data;
            if (batch != null && ids != null) {
              if (!success) ids = batch.getRemainingIds();

              if (ids.endsWith(",")) ids = ids.substring(0, ids.length() - 1);
              String where = " WHERE ID IN (" + ids + ")";

              // Failed rows get a fail time, which the 20-second filter in processDatabase
              // compares against; sent rows are deleted.
              if (!success) markFailed(db, where);
              else deleteRows(db, where);
            }

            // Java precedence makes this (hasPendingData && !hasMultipleBatches()) ||
            // getBatchCount() == 0, so an empty task queue always triggers a new run.
            if (hasPendingData && !eventQueue.hasMultipleBatches() || eventQueue.getBatchCount() == 0) {
              schedule();
            }
          }

          @Override
          public void onQueryDone(DbOrder order, CursorWrapper cursor) {
          }

          @Override
          public void onExecuted(DbOrder order, boolean insert) {
          }
        };

      sessionCallback.execute(runnable, param);
    }
  }

  private Runnable queryRunnable =
    new Runnable() {
      @Override
      public void run() {
        boolean ready = true;

        lockRead();
        scheduled = false;
        running = true;
        unlockRead();

        // isReady is asked only while not already waiting; once waiting, the run stays blocked
        // until resume() clears the flag.
        if (sessionCallback != null && !userIdReady) {
          if (!waitingForUserId) {
            userIdReady = sessionCallback.isReady();
          }

          if (!userIdReady) {
            ready = false;
            waitingForUserId = true;

            if (AnalyticsConfig.debugLogging) {
              Logger.info("tryExeQueryRequest, userid\uff0c\u672a\u83b7\u53d6");
            }
          }
        }

        // Drains pending one record at a time, releasing the lock between records so schedule()
        // can keep adding.
        while (ready) {
          EventRecord rec = null;

          lockRead();
          if (pending.size() > 0) {
            rec = pending.remove(0);
          } else {
            ready = false;
          }
          unlockRead();

          // Throttle: a record triggers a query only on the first query or when its timestamp is
          // at least 20 ms from the last query start; a record created 5 ms later is consumed
          // without querying.
          if (rec != null && (lastQueryTime <= 0 || rec.timestamp <= 0 || Math.abs(rec.timestamp - lastQueryTime) >= 20)) {
            if (sessionCallback != null) {
              lastQueryTime = System.currentTimeMillis();
              OrderCallback runnable =
                new OrderCallback() {
                  @Override
                  public void execute(DbOrder order, SQLiteDatabase db) {
                    try {
                      // Exceptions are printed and swallowed so a failing pass does not escape the
                      // order callback.
                      processDatabase(db);
                    } catch (Throwable e) {
                      e.printStackTrace();
                    }
                  }

                  @Override
                  public void onQueryDone(DbOrder order, CursorWrapper cursor) {
                  } //ignored

                  @Override
                  public void onExecuted(DbOrder order, boolean insert) {
                  } //ignored
                };
              sessionCallback.execute(runnable, null);
            } else if (AnalyticsConfig.debugLogging) {
              Logger.info("tryExeQueryRequest, \u672a\u8bbe\u7f6e_dbSessionCallback\uff0c\u65e0\u6cd5\u67e5\u8be2\u53d1\u9001\u6570\u636e");
            }
          }
        }

        // Cleared after the loop so a later schedule() posts a fresh run.
        lockRead();
        running = false;
        unlockRead();
      }
    };

  void processDatabase(SQLiteDatabase db) {
    // A null database returns before writeCount advances, so the pass counters do not move.
    if (db == null) return;

    // Pass counter: writeCount 0, 10, 20 allow the size cap below; 0, 5, 10 also purge high
    // extra_int rows.
    boolean flagged = writeCount % 10 == 0;
    if (writeCount % 5 == 0) {
      //every fifth pass: drop rows with extra_int above 16
      db.execSQL(ConfigStrings.sqlDeleteFrom + ConfigStrings.eventTable + " WHERE extra_int > 16");
    }

    long failTime = System.currentTimeMillis();
    // The appended condition compares the current time in milliseconds minus the failtime column
    // against 20 seconds.
    String where = ConfigStrings.failTimeWhere + failTime + "-failtime>20*1000)";
    String sql = (ConfigStrings.sqlCountFrom + ConfigStrings.eventTable + where);

    CursorWrapper cursor = new CursorWrapper();
    cursor.setCursor(db.rawQuery(sql, null));

    int count = 0;
    if (cursor.hasRows()) {
      cursor.moveToFirst();
      count = cursor.getIntAt(0, 0);
    }

    cursor.close();
    // Incremented once per pass after the first count, before the periodic cap checks the stored
    // flag.
    writeCount++;

    // Cap at 6000 matching rows: with 6250, the 250 rows with the lowest level and oldest date are
    // deleted.
    if (flagged && count > 6000) {
      //delete extra rows
      int deleteCount = count - 6000;
      String deleteWhere =
        where
        + " ORDER  BY level ASC, date ASC LIMIT "
        + deleteCount
        + " OFFSET 0 ";

      String deleteQuery = "SELECT id FROM ";

      String deletePrefix =
        (deleteQuery
         + ConfigStrings.eventTable
         + deleteWhere);

      String deleteSql =
        (ConfigStrings.sqlDeleteFrom
         + ConfigStrings.eventTable
         + " WHERE ID in (" + deletePrefix + ")");
      db.execSQL(deleteSql);

      //update count
      sql =
        ConfigStrings.sqlCountFrom
        + ConfigStrings.eventTable;
      cursor = new CursorWrapper();
      cursor.setCursor(db.rawQuery(sql, null));
      if (cursor.hasRows()) {
        cursor.moveToFirst();
        count = cursor.getIntAt(0, 0);
        cursor.close();
      }
    }

    // Fetches at most 200 matching rows per pass.
    if (count > 0) {
      String sqlPrefix =
        where
        + ConfigStrings.orderByLimit
        + "200  OFFSET 0 ";

      String selectQuery = "SELECT ID,key,value FROM ";

      sql =
        (selectQuery
         + ConfigStrings.eventTable
         + sqlPrefix);

      cursor = new CursorWrapper();
      cursor.setCursor(db.rawQuery(sql, null));
      if (cursor.hasRows()) {
        cursor.moveToFirst();

        String value;
        HashMap<String, Object> map;
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        Integer id;

        cursor.moveToFirst();
        StringBuilder ids = new StringBuilder();

        // Builds the id list: ids 5 and 7 give " ( 5,7, ", then the trailing comma is removed and
        // " ) " appended.
        ids.append(" ( ");
        // The loop ends once hasRows reports false after moveToNext.
        while (cursor.hasRows()) {
          map = new HashMap<String, Object>();
          id = cursor.getInt(ConfigStrings.columnId);
          map.put(ConfigStrings.columnId, id);
          value = cursor.getString(ConfigStrings.columnKey);
          map.put(ConfigStrings.columnKey, value);
          value = cursor.getString(ConfigStrings.columnValue);
          map.put(ConfigStrings.columnValue, value);
          list.add(map);

          ids.append(cursor.getInt(ConfigStrings.columnId));
          ids.append(",");
          cursor.moveToNext();
        }

        cursor.close();

        if (list.size() > 0) {
          ids.deleteCharAt(ids.length() - 1);
          ids.append(" ) ");

          // Marks the fetched rows with sendState '2' before enqueueing them.
          db.execSQL(
            "UPDATE "
            + ConfigStrings.eventTable
            + " set sendState='2' WHERE ID IN "
            + ids.toString());

          // count now holds matching rows left after this batch; 250 minus 200 leaves 50.
          count -= list.size();
          //           Enqueue data records
          eventQueue.enqueue(list);
        } else {
          if (AnalyticsConfig.verboseLogging)
            Logger.info("doQueryEventInDBGcd, 当前表中没有符合条件的数据: ");
        }

        // While rows remain and the task queue lacks multiple batches, another run is posted after
        // 10 ms, but only when the network is connected.
        if (count > 0) {
          hasPendingData = true;
          if (!eventQueue.hasMultipleBatches()) {
            boolean connected = sessionCallback.isNetworkConnected();
            if (connected) {
              handler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    schedule();
                  }
                },
                10L);
            } else if (AnalyticsConfig.debugLogging) {
              Logger.info("\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u653e\u5f03\u672c\u6b21\u6570\u636e\u5e93\u8f6e\u5faa");
            }
          }
        } else {
          hasPendingData = false;
        }
      }
    }
  }

  private void markFailed(SQLiteDatabase db, String where) {
    // Ignores where clauses shorter than three characters.
    if (where == null || where.length() < 3)
      return;

    long failTime = System.currentTimeMillis();
    db.execSQL("UPDATE  " + ConfigStrings.eventTable + ConfigStrings.setFailTime + failTime + where);
  }

  private void deleteRows(SQLiteDatabase db, String where) {
    db.execSQL(ConfigStrings.sqlDeleteFrom + ConfigStrings.eventTable + where);
  }

  /**
   * Throws NullPointerException if no callback has been set.
   */
  @Override
  public boolean isOnline() {
    return sessionCallback.isNetworkConnected();
  }
}
