// Stand-in for PlayableAds' PlayableRecommendedInterstitialAd: a recommended interstitial ad, working as
// PlayableInterstitialAd does.
package com.sw.playablead.app;

public class PlayableRecommendedInterstitialAd {

    private final PlayableInterstitialAd ad;

    PlayableRecommendedInterstitialAd(PlayableInterstitialAd ad) {
        this.ad = ad;
    }

    public void setAdListener(PlayableAdListener listener) {
        ad.setAdListener(listener);
    }

    public void load() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show() {
        ad.show();
    }
}
