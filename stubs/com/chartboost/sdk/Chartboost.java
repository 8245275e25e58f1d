// Stands in for the Chartboost (classic) SDK's entry point com.chartboost.sdk.Chartboost (no Chartboost
// server is reached): start reports didInitialize on the main looper; caching a location fills it there, or
// fails while a test makes Chartboost loads fail (standin.AdNetworks.failLoads(Chartboost.NETWORK, message)).
// A show uses up the location's ad and reports displayed, completed (rewarded videos only), then dismissed;
// while it shows, a click (standin.AdNetworks.clickShowing) reports clicked. Events go to the delegate.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class Chartboost {

    public static final String NETWORK = "chartboost";

    private static volatile ChartboostDelegate delegate;
    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> rewardedVideos = Collections.synchronizedSet(new HashSet<String>());

    public static String getSDKVersion() {
        return "8.1.0";
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                ChartboostDelegate current = delegate;
                if (current != null) {
                    current.didInitialize();
                }
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }

    private static void cache(final String location, final boolean rewarded) {
        final String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    (rewarded ? rewardedVideos : interstitials).add(location);
                }
                ChartboostDelegate current = delegate;
                if (current == null) {
                    return;
                }
                if (rewarded && error == null) {
                    current.didCacheRewardedVideo(location);
                } else if (rewarded) {
                    current.didFailToLoadRewardedVideo(location, error);
                } else if (error == null) {
                    current.didCacheInterstitial(location);
                } else {
                    current.didFailToLoadInterstitial(location, error);
                }
            }
        });
    }

    private static void show(final String location, final boolean rewarded) {
        final ChartboostDelegate shown = delegate;
        if (!(rewarded ? rewardedVideos : interstitials).remove(location) || shown == null) {
            return;
        }
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                if (rewarded) {
                    shown.didClickRewardedVideo(location);
                } else {
                    shown.didClickInterstitial(location);
                }
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (rewarded) {
                    shown.didDisplayRewardedVideo(location);
                    shown.didCompleteRewardedVideo(location, 1);
                } else {
                    shown.didDisplayInterstitial(location);
                }
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (rewarded) {
                    shown.didDismissRewardedVideo(location);
                } else {
                    shown.didDismissInterstitial(location);
                }
            }
        });
    }
}
