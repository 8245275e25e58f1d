package com.peldetro.batchqueue;

import com.peldetro.strings.ConfigStrings;

import java.util.HashMap;
import java.util.List;

/**
 * 一次入队的事件行（ID、key、value）
 */
public class Batch {
    private final List<HashMap<String, Object>> rows;

    Batch(List<HashMap<String, Object>> rows) {
        this.rows = rows;
    }

    /**
     * 本批次所有行的ID，以逗号分隔
     */
    public String getIds() {
        StringBuilder ids = new StringBuilder();
        for (HashMap<String, Object> row : rows) {
            ids.append(row.get(ConfigStrings.columnId)).append(',');
        }
        return ids.toString();
    }

    /**
     * 未确认上传的行的ID；批次整体发送，故与getIds相同
     */
    public String getRemainingIds() {
        return getIds();
    }

    /**
     * 上传内容：各行的记录（每条以';'结尾）依次相连
     */
    String getBody() {
        StringBuilder body = new StringBuilder();
        for (HashMap<String, Object> row : rows) {
            Object value = row.get(ConfigStrings.columnValue);
            if (value != null) {
                body.append(value);
            }
        }
        return body.toString();
    }
}
