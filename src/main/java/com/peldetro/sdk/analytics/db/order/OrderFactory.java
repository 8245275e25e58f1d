/*
 * Orders built here have no table, so their inserts trigger no table listener; void calls carry no
 * SQL, and SQL orders carry no callback.
 */
package com.peldetro.sdk.analytics.db.order;

public class OrderFactory {
    public static DbOrder createVoidCall(OrderCallback callback, Object data) {
        DbOrder order = new DbOrder();
        order.type = OrderType.ALYDBOrderTypeExeVoidCall;
        order.callback = callback;
        order.data = data;
        return order;
    }

    public static DbOrder createSqlOrder(String sql, OrderType type) {
        DbOrder order = new DbOrder();
        order.sql = sql;
        order.type = type;
        return order;
    }
}
