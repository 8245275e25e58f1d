// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad for one ad unit. A load reports
// onAdLoaded on the main looper, or onAdFailedToLoad while a test makes AdMob loads fail (see MobileAds);
// isLoaded answers whether a loaded ad waits to be shown. show() uses up the loaded ad and reports
// onAdOpened, then onAdClosed; while it shows, a click (standin.AdNetworks.clickShowing) reports
// onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdNetworks;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = false;
        final String error = AdNetworks.loadError(MobileAds.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(MobileAds.errorCode(error));
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener shown = adListener;
        if (shown == null) {
            return;
        }
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                shown.onAdLeftApplication();
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdOpened();
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdClosed();
            }
        });
    }
}
