// Stand-in for Facebook Audience Network's InterstitialAd: a full-screen ad for one placement, loaded
// plainly or from a bid's payload. A load reports onAdLoaded on the main looper, or onError while a test
// makes Audience Network loads fail (see AudienceNetworkAds); isAdLoaded answers whether a loaded ad
// waits to be shown, isAdInvalidated whether the ad was destroyed. show() uses up the loaded ad and
// reports onInterstitialDisplayed with onLoggingImpression, then onInterstitialDismissed; while it shows,
// a click (standin.AdNetworks.clickShowing) reports onAdClicked.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loaded = false;
        final String error = AdNetworks.loadError(AudienceNetworkAds.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null && !destroyed;
                InterstitialAdListener listener = adListener;
                if (listener == null || destroyed) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, error));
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
        final InterstitialAdListener shown = adListener;
        if (shown == null) {
            return true;
        }
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                shown.onAdClicked(InterstitialAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onInterstitialDisplayed(InterstitialAd.this);
                shown.onLoggingImpression(InterstitialAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
