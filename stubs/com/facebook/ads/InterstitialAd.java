// Stand-in for Facebook Audience Network's InterstitialAd: a full-screen ad for one placement, loaded
// plainly or from a bid's payload. A load reports onAdLoaded on the main looper, or onError while a test
// makes Audience Network loads fail (see AudienceNetworkAds); isAdLoaded answers whether a loaded ad
// waits to be shown, isAdInvalidated whether the ad was destroyed. show() uses up the loaded ad and
// reports onInterstitialDisplayed with onLoggingImpression, then onInterstitialDismissed; while it shows,
// a click (standin.AdNetworks.clickShowing) reports onAdClicked.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    void reportShow(final InterstitialAdListener shown) {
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
    }
}
