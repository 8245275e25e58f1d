// Stand-in for Google Mobile Ads' RewardedAd: one rewarded ad for an ad unit. loadAd reports
// onRewardedAdLoaded on the main looper, or onRewardedAdFailedToLoad while a test makes AdMob loads fail
// (standin.AdNetworks.failLoads(MobileAds.NETWORK, message); a numeric message is the error code, any
// other text reports 3, no fill). show uses up the loaded ad and reports onRewardedAdOpened,
// onUserEarnedReward, then onRewardedAdClosed; an ad not loaded reports onRewardedAdFailedToShow(2).
// This API reports no click: a click on it (standin.AdNetworks.clickShowing) only leaves the app.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import standin.AdNetworks;

public final class RewardedAd {

    private volatile boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        loaded = false;
        final String error = AdNetworks.loadError(MobileAds.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (error == null) {
                    callback.onRewardedAdLoaded();
                } else {
                    callback.onRewardedAdFailedToLoad(error.matches("\\d+") ? Integer.parseInt(error) : 3);
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardedAdFailedToShow(2);
                }
            });
            return;
        }
        loaded = false;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onUserEarnedReward(new RewardItem() {
                });
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdClosed();
            }
        });
    }
}
