// Stand-in for Google Mobile Ads' RewardedAdCallback: the events of a RewardedAd being shown.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public RewardedAdCallback() {
    }

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
