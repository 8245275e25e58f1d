// Stand-in for Google Mobile Ads' rewarded.RewardItem: the reward handed to
// RewardedAdCallback.onUserEarnedReward (nothing of it is read).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
