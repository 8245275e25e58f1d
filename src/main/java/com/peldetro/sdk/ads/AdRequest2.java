package com.peldetro.sdk.ads;

import java.io.Serializable;

/**
 * 广告请求
 */
public final class AdRequest2 implements Serializable {
    public final OrderType adType;

    public AdRequest2(OrderType adType, String adId, String adTitle) {
        this.adType = adType;
    }

}
