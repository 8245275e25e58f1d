package com.peldetro.sdk.ads;

public class OrderFactory {

    public static AdRequest2 createOrder(OrderType orderType) {
        return new AdRequest2(orderType,
                null,
                null);
    }
}
