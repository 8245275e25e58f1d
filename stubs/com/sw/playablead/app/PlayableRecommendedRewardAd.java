// Stand-in for PlayableAds' PlayableRecommendedRewardAd: a recommended reward ad, working as PlayableRewardAd does.
package com.sw.playablead.app;

public class PlayableRecommendedRewardAd extends PlayableRewardAd {

    PlayableRecommendedRewardAd() {
    }
}
