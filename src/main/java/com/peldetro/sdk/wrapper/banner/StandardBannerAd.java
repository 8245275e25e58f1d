/*
 * Standard banner that reuses the whole BaseBannerAd load and display flow, supplying only
 * AdFormat.BANNER as its config key prefix and ad size.
 */
package com.peldetro.sdk.wrapper.banner;

import android.app.Activity;
import android.content.Context;

import com.peldetro.sdk.ad.info.AdFormat;

/**
 * 标准横幅广告
 */
public class StandardBannerAd extends BaseBannerAd {

    public StandardBannerAd(Activity context, String name) {
        super(context, name);
    }

    @Deprecated
    public StandardBannerAd(Context context, String name) {
        super(context, name);
    }

    @Override
    public AdFormat getAdType() {
        return AdFormat.BANNER;
    }
}
