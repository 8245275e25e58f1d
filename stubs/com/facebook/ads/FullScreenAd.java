// Stand-in support for InterstitialAd and RewardedVideoAd (not a class of Audience Network): the part the two
// full-screen ads share (loading, isAdLoaded, isAdInvalidated, destroy, and show using up the loaded ad); each
// reports its own show to its own listener.
package com.facebook.ads;

import standin.AdNetworks;

abstract class FullScreenAd<L extends AdListener> implements Ad {

    L adListener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public void loadAd() {
        loaded = false;
        final String error = AdNetworks.loadError(AudienceNetworkAds.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null && !destroyed;
                L listener = adListener;
                if (listener == null || destroyed) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded(FullScreenAd.this);
                } else {
                    listener.onError(FullScreenAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, error));
                }
            }
        });
    }

    /** Loads the ad that the bid with this payload won; it loads as loadAd does. */
    public void loadAdFromBid(String bidPayload) {
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        L shown = adListener;
        if (shown != null) {
            reportShow(shown);
        }
        return true;
    }

    /** Reports the show of the ad to the listener it had when shown. */
    abstract void reportShow(L shown);

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
