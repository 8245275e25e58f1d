/*
 * Builds an OrderRequest of the given type and passes null for both of its other arguments.
 */
package com.peldetro.sdk.ads;

public class OrderFactory {

    public static OrderRequest createOrder(OrderType orderType) {
        return new OrderRequest(orderType,
                null,
                null);
    }
}
