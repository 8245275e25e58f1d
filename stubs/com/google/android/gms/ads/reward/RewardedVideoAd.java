// Stand-in for Google Mobile Ads' RewardedVideoAd: the app's rewarded video ad, obtained from
// MobileAds.getRewardedVideoAdInstance (which holds the working implementation).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
