// Stand-in for PlayableAds' PlayableAdListener: the events of an interstitial ad.
package com.sw.playablead.app;

public interface PlayableAdListener {

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClicked();

    void onAdDisplayed();

    void onAdClosed();
}
