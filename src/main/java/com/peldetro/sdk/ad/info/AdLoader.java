/*
 * Abstract loader that turns a network name into an adapter. createLoader picks one of two factory
 * classes named AdapterFactory, both subclasses of AdLoader, based on the ad format.
 */
package com.peldetro.sdk.ad.info;

import android.content.Context;

import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.core.adapter.AdapterFactory;

public abstract class AdLoader {

    public abstract BaseAdAdapter loadAd(Context context, String network);

    /**
     * INTERSTITIAL and REWARDVIDEO get different factories. Any other format, or null, returns
     * null, so callers must check the result.
     */
    public static AdLoader createLoader(AdFormat format) {
        AdLoader result = null;
        if (format == AdFormat.INTERSTITIAL) {
            result = new AdapterFactory();
        } else if (format == AdFormat.REWARDVIDEO) {
            result = new com.peldetro.sdk.adapter.factory.AdapterFactory();
        }
        return result;
    }
}
