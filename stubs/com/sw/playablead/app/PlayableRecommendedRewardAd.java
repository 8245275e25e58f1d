// Stand-in for PlayableAds' PlayableRecommendedRewardAd: a recommended reward ad, working as PlayableRewardAd does.
package com.sw.playablead.app;

public class PlayableRecommendedRewardAd {

    private final PlayableRewardAd ad;

    PlayableRecommendedRewardAd(PlayableRewardAd ad) {
        this.ad = ad;
    }

    public void setAdListener(PlayableRewardListener listener) {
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
