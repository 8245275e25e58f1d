/*
 * One queued database request: its kind, target table, SQL text, callback and payload.
 */
package com.peldetro.sdk.analytics.db.order;

public class DbOrder {

    public OrderType type;
    public String table;
    public String sql;
    //回调，在数据库线程中执行
    public OrderCallback callback;
    //增加数据对象，便于回调
    public Object data;
}
