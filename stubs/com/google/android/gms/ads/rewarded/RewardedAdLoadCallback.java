// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: the result of RewardedAd.loadAd.
package com.google.android.gms.ads.rewarded;

public class RewardedAdLoadCallback {

    public RewardedAdLoadCallback() {
    }

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
