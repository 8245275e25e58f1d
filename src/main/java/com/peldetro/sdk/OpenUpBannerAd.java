/*
 * Banner ad whose Activity constructor also records that activity as the SDK's current one, while
 * the deprecated Context constructor only forwards to the standard banner.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldetro.sdk.wrapper.banner.StandardBannerAd;

public class OpenUpBannerAd extends StandardBannerAd {

    public OpenUpBannerAd(Activity activity, String adPositionKey) {
        super(activity, adPositionKey);
        OpenUpSDK.setCurrentActivity(activity);
    }

    @Deprecated
    public OpenUpBannerAd(Context context, String adPositionKey) {
        super(context, adPositionKey);
    }

}
