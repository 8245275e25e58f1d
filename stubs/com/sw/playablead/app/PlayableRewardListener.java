// Stand-in for PlayableAds' PlayableRewardListener: the events of a reward ad.
package com.sw.playablead.app;

public interface PlayableRewardListener {

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClicked();

    void onAdClosed();

    void onAdDisplayed();

    void onAdReward();

    void onAdNoReward(String message);
}
