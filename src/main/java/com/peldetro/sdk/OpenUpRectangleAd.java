/*
 * Rectangle banner ad whose Activity constructor also records the activity as the SDK's current
 * one, while the deprecated Context constructor just forwards to RectangleBannerAd.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldetro.sdk.wrapper.banner.RectangleBannerAd;

public class OpenUpRectangleAd extends RectangleBannerAd {

    public OpenUpRectangleAd(Activity activity, String adPositionKey) {
        super(activity, adPositionKey);
        OpenUpSDK.setCurrentActivity(activity);
    }

    @Deprecated
    public OpenUpRectangleAd(Context context, String adPositionKey) {
        super(context, adPositionKey);
    }

}
