// Stand-in for Google Mobile Ads' MobileAds: initialisation with the AdMob app id, the rewarded video ad
// of the app (one for the process) and the SDK version. No ad server is reached: loads of every AdMob
// format report loaded on the main looper, or fail while a test has called
// standin.AdNetworks.failLoads(MobileAds.NETWORK, message) (a numeric message is the error code,
// any other text reports 3, no fill).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import standin.AdNetworks;

public final class MobileAds {

    /** The name under which a test makes AdMob loads fail. */
    public static final String NETWORK = "admob";

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Nothing to set up here: the stand-in's ads are ready at once. */
    public static void initialize(Context context, String applicationCode) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SingleRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    public static String getVersionString() {
        return "19.8.0";
    }

    /** The error code a failed load reports: the test's message when it is a number, else 3 (no fill). */
    static int errorCode(String message) {
        return message.matches("\\d+") ? Integer.parseInt(message) : 3;
    }

    private static final class SingleRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private volatile boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            loaded = false;
            final String error = AdNetworks.loadError(NETWORK);
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    loaded = error == null;
                    if (listener == null) {
                        return;
                    }
                    if (error == null) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(errorCode(error));
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            final RewardedVideoAdListener shown = listener;
            if (shown == null) {
                return;
            }
            AdNetworks.showing(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedVideoAdLeftApplication();
                }
            });
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedVideoAdOpened();
                    shown.onRewardedVideoStarted();
                }
            });
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedVideoCompleted();
                    shown.onRewarded(new RewardItem() {
                    });
                }
            });
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }
    }
}
