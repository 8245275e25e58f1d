// Stand-in for PlayableAds' PlayableRecommendedInterstitialAd: a recommended interstitial ad, working as
// PlayableInterstitialAd does.
package com.sw.playablead.app;

import android.content.Context;

public class PlayableRecommendedInterstitialAd extends PlayableInterstitialAd {

    PlayableRecommendedInterstitialAd(Context context, String adUnitId, boolean option) {
        super(context, adUnitId, option);
    }
}
