/*
 * Rectangle banner that reuses the whole BaseBannerAd load and display flow, supplying only
 * AdFormat.RECTANGLE as its config key prefix and ad size.
 */
package com.peldetro.sdk.wrapper.banner;

import android.app.Activity;
import android.content.Context;

import com.peldetro.sdk.ad.info.AdFormat;

/**
 * 矩形广告
 */
public class RectangleBannerAd extends BaseBannerAd {

    public RectangleBannerAd(Activity context, String name) {
        super(context, name);

    }

    @Deprecated
    public RectangleBannerAd(Context context, String name) {
        super(context, name);
    }

    @Override
    public AdFormat getAdType() {
        return AdFormat.RECTANGLE;
    }
}
