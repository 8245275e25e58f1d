/*
 * Three order lifecycle states, waiting, in progress and done, each carrying a label string and a
 * numeric code.
 */
package com.peldetro.sdk.ads;

public enum OrderStatus {
    ORDER_STATUS_WAIT("ORDER_STATUS_WAIT", 0x0),
    ORDER_STATUS_DOING("ORDER_STATUS_DOING", 0x1),
    ORDER_STATUS_DONE("ORDER_STATUS_DONE", 0x2);

    private String label;
    private int code;

    OrderStatus(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
