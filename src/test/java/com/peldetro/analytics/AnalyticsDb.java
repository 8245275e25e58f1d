package com.peldetro.analytics;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.analytics.db.executor.CursorWrapper;
import com.peldetro.sdk.analytics.db.order.DbOrder;
import com.peldetro.sdk.analytics.db.order.OrderCallback;
import com.peldetro.strings.ConfigStrings;

import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Reads the analytics event table and the event batches the stand-in server received. */
final class AnalyticsDb {

    private AnalyticsDb() {
    }

    static final String UPLOAD_PATH = URI.create(ConfigStrings.cachedValueA02).getPath();

    /** The decoded parameters of the event's record in the batches ("net^mode^time^name^params^^id;"), or null. */
    static String uploaded(List<String> batches, String name) {
        for (String record : String.join("", batches).split(";")) {
            String[] fields = record.split("\001");
            if (fields.length > 4 && fields[3].equals(name)) {
                return new String(Base64.decode(fields[4], Base64.NO_WRAP));
            }
        }
        return null;
    }

    static int stored(String name) throws Exception {
        return (int) query("SELECT count(*) FROM " + ConfigStrings.eventTable + " WHERE key=?", name);
    }

    static long failedAt(String name) throws Exception {
        return query("SELECT max(failtime) FROM " + ConfigStrings.eventTable + " WHERE key=?", name);
    }

    // runs on the database's own thread, after the writes queued before it; that thread posts with a
    // delay on the SDK's clock, which moves with the main looper, so wait with the rule's await
    private static long query(final String sql, final String arg) throws Exception {
        final AtomicLong result = new AtomicLong(-1);
        AnalysisController.getInstance().execute(new OrderCallback() {
            public void execute(DbOrder order, SQLiteDatabase db) {
                Cursor cursor = db.rawQuery(sql, new String[] {arg});
                result.set(cursor.moveToFirst() ? cursor.getLong(0) : 0);
                cursor.close();
            }

            public void onQueryDone(DbOrder order, CursorWrapper cursor) {
            }

            public void onExecuted(DbOrder order, boolean result) {
            }
        }, null);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return result.get() >= 0;
            }
        }));
        return result.get();
    }
}
