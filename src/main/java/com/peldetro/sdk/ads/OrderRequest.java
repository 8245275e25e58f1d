/*
 * Serializable ad request that keeps only its OrderType for the engine.
 */
package com.peldetro.sdk.ads;

import java.io.Serializable;

/**
 * 广告请求
 */
public final class OrderRequest implements Serializable {
    public final OrderType adType;

    public OrderRequest(OrderType adType, String adId, String adTitle) {
        this.adType = adType;
    }

}
