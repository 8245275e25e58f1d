/*
 * Turns analytics events into stored rows. createRecord packs the network type, the event fields
 * and the serialized config extras into one delimited content string. toInsertOrder wraps a record
 * as an insert order for the event table, with single quotes in its text values doubled.
 * serializeMap and serializeList flatten maps into bracketed text with separator characters
 * removed from the values, then pass that text through StringEncoder.
 */
package com.peldetro.sdk.analytics.event;

import android.text.TextUtils;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.sdk.analytics.db.order.DbOrder;
import com.peldetro.sdk.analytics.db.order.OrderType;
import com.peldetro.sdk.analytics.util.codec.StringEncoder;
import com.peldetro.strings.ConfigStrings;
import com.peldetro.device.DeviceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventRecordUtils {

    /**
     * Input longer than 32768 characters yields null; createRecord then stores an empty extras
     * field.
     */
    public static String encodeSmall(String str) {
        if (str.length() > 32768) {
            return null; // 长度超过32k时放弃
        }
        return StringEncoder.encode(str);
    }

    /**
     * Entries become key:value joined by backticks inside brackets, in map iteration order; for
     * example {a="x y", b="1:2"} gives [a:x_y`b:1_2] before encoding. An empty map gives []. Keys
     * are appended unchanged, and any exception yields null.
     */
    public static String serializeMap(Map<String, String> kvs) {
        if (kvs == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            Iterator<Map.Entry<String, String>> iter = kvs.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> item = iter.next();
                String k = item.getKey();
                String v = escapeValue(item.getValue(), 2);
                sb.append(k);
                sb.append(':');
                sb.append(v);
                sb.append('`');
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(']');
            return encodeSmall(sb.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each map is joined as in serializeMap and followed by a caret, the last one included; {a=1}
     * and {b=2} give [a:1^b:2^].
     */
    public static String serializeList(List<Map<String, String>> kvList) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        Iterator<Map<String, String>> iter = kvList.iterator();
        while (iter.hasNext()) {
            Map<String, String> kvs = iter.next();
            StringBuilder itemBuilder = new StringBuilder();
            Iterator<Map.Entry<String, String>> itemIter =
                    kvs.entrySet().iterator();
            while (itemIter.hasNext()) {
                Map.Entry<String, String> item = itemIter.next();
                String k = item.getKey();
                String v = escapeValue(item.getValue(), 2);
                itemBuilder.append(k);
                itemBuilder.append(':');
                itemBuilder.append(v);
                itemBuilder.append('`');
            }
            if (itemBuilder.length() > 0) {
                itemBuilder.deleteCharAt(itemBuilder.length() - 1);
            }
            sb.append(itemBuilder.toString());
            sb.append('^');
        }
        sb.append(']');
        return encodeSmall(sb.toString().trim());
    }

    /**
     * Both callers pass 2, which takes the default branch: spaces, every separator used above,
     * commas, semicolons and both quote marks become underscores. Null or empty input gives an
     * empty string.
     */
    private static String escapeValue(String v, int type) {
        if (TextUtils.isEmpty(v)) {
            return "";
        }
        try {
            switch (type) {
                case 1:
                case 4:
                    return v.replace(' ', '_').replace(',', '_').replace('\'', '_')
                            .replace('"', '_');
                default:
                    return v.replace(' ', '_').replace('^', '_').replace('`', '_')
                            .replace('[', '_').replace(']', '_').replace(',', '_')
                            .replace(':', '_').replace(';', '_').replace('\'', '_')
                            .replace('"', '_');
            }
        } catch (Throwable e) {
        }
        return "";
    }

    private static int toPriorityValue(EventLevel level) {
        if (level == EventLevel.ALYEventLevel_Low_Prority) {
            return 1;
        } else if (level == EventLevel.ALYEventLevel_Mid_Prority) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Null value and extras become empty fields, and a null eventId drops the last field. Writing
     * \001 as |, network 1, type 2, time 1000, name e, value v, no extras and id x give
     * 1|2|1000|e|v||x;.
     */
    private static String buildRecord(int network, int eventType, long time, String eventName, String value, String extras, String eventId) {
        StringBuilder sb = new StringBuilder();
        value = value == null ? "" : value;
        extras = extras == null ? "" : extras;
        // 规则 network \001 eventType \001 time \001 eventName \001 value \001 extras \001 eventId
        sb.append(String.valueOf(network));
        sb.append("\001");
        sb.append(String.valueOf(eventType));
        sb.append("\001");
        sb.append(String.valueOf(time));
        sb.append("\001");
        sb.append(eventName);
        sb.append("\001");
        sb.append(value);
        sb.append("\001");
        sb.append(extras);
        if (eventId != null) {
            sb.append("\001");
            sb.append(eventId);
        }
        sb.append(';');
        return sb.toString();
    }

    public static EventRecord createRecord(String eventName, int eventType, EventLevel level, String value) {
        EventRecord record = new EventRecord();

        // 获取网络状态
        int network = DeviceUtils.getNetworkType(AnalysisController.getInstance().getContext());
        // 序列化extras
        String extras = null;
        if (AnalysisController.getInstance().getConfig() != null) {
            extras = EventRecordUtils.serializeMap(AnalysisController.getInstance().getConfig().extras);
        }
        // The same id is kept on the record and appended as the last content field.
        record.eventId = DeviceUtils.generateRandomMd5();
        record.eventName = eventName;
        record.content = buildRecord(network, eventType, System.currentTimeMillis(), eventName, value == null ? "" : value, extras, record.eventId);
        // toInsertOrder also forces state 1, so every row it builds starts in this state.
        record.state = 1;
        record.priority = toPriorityValue(level);
        record.timestamp = System.currentTimeMillis();
        return record;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling single quotes keeps the text inside an SQL string literal; for example, it's
        // becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    public static DbOrder toInsertOrder(EventRecord record) {
        DbOrder order = new DbOrder();
        order.type = OrderType.ALYDBOrderTypeInsertData;

        // Gaps are filled before the SQL is built: a null id becomes empty, any state becomes 1,
        // and a zero timestamp becomes the current time.
        if (record.eventId == null)
            record.eventId = "";

        if (record.state != 1)
            record.state = 1;

        if (record.timestamp == 0)
            record.timestamp = System.currentTimeMillis();

        // Text columns pass through escapeSql, while state, priority and timestamp are appended as
        // plain numbers.
        order.sql = ConfigStrings.insertIntoSql
                + ConfigStrings.eventTableName
                + ConfigStrings.insertValuesSql
                + escapeSql(record.eventName) + "'," +
                record.state + "," +
                "'" + escapeSql(record.content) + "'," +
                "'" + escapeSql(record.eventId) + "'," +
                record.priority + "," +
                record.timestamp + ")";
        // With the table set, the executor notifies that table's listener once the insert batch
        // commits.
        order.table = ConfigStrings.eventTableName;
        return order;
    }
}
