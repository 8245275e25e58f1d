// Stand-in for Google Mobile Ads' AdListener: the events of an AdView or InterstitialAd. Every method does
// nothing by default, so that a listener overrides only what it needs (and may call super).
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
