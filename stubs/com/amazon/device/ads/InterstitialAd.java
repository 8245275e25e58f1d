// Stand-in for Amazon Mobile Ads' InterstitialAd: a full-screen ad. loadAd reports onAdLoaded on the
// main looper, or onAdFailedToLoad while a test makes Amazon loads fail (see AdRegistration); isReady
// answers whether a loaded ad waits to be shown. showAd uses up the loaded ad and reports onAdExpanded
// (the ad opened over the app), then onAdDismissed. This listener reports no click: a click on the ad
// (standin.AdNetworks.clickShowing) only leaves the app.
package com.amazon.device.ads;

import android.content.Context;

import standin.AdNetworks;

public final class InterstitialAd implements Ad {

    private AdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Starts a load; true as it always starts here. */
    public boolean loadAd() {
        loaded = false;
        final String error = AdNetworks.loadError(AdRegistration.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                AdListener loadListener = listener;
                if (loadListener == null) {
                    return;
                }
                if (error == null) {
                    loadListener.onAdLoaded(InterstitialAd.this, new AdProperties());
                } else {
                    loadListener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, error));
                }
            }
        });
        return true;
    }

    public boolean isReady() {
        return loaded;
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final AdListener shown = listener;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
            }
        });
        if (shown == null) {
            return true;
        }
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdExpanded(InterstitialAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
