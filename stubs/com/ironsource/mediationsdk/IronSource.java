// Stand-in for ironSource's IronSource, the SDK's entry point, in its demand-only form (one global listener per
// ad unit, ads addressed by instance id). No network is reached: a load reports on the main looper, or fails when
// a test called AdNetworks.failLoads(IronSource.NETWORK, message); a show reports its events on the main looper
// and uses up the loaded ad.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class IronSource {

    public static final String NETWORK = "ironsource";

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL
    }

    private static final int LOADED = 0;
    private static final int LOAD_FAILED = 1;
    private static final int OPENED = 2;
    private static final int REWARDED = 3;
    private static final int CLOSED = 4;
    private static final int CLICKED = 5;
    private static final int SHOW_FAILED = 6;

    private static IronSourceSegment segment;
    private static boolean consent;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static final Set<String> rewardedVideos = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());

    public static void setSegment(IronSourceSegment segment) {
        IronSource.segment = segment;
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new RewardedVideoReport(error == null ? LOADED : LOAD_FAILED, instanceId, error));
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (!rewardedVideos.remove(instanceId)) {
            AdNetworks.post(new RewardedVideoReport(SHOW_FAILED, instanceId, "No ads to show"));
            return;
        }
        AdNetworks.showing(new RewardedVideoReport(CLICKED, instanceId, null));
        AdNetworks.post(new RewardedVideoReport(OPENED, instanceId, null));
        AdNetworks.post(new RewardedVideoReport(REWARDED, instanceId, null));
        AdNetworks.post(new RewardedVideoReport(CLOSED, instanceId, null));
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new InterstitialReport(error == null ? LOADED : LOAD_FAILED, instanceId, error));
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!interstitials.remove(instanceId)) {
            AdNetworks.post(new InterstitialReport(SHOW_FAILED, instanceId, "No ads to show"));
            return;
        }
        AdNetworks.showing(new InterstitialReport(CLICKED, instanceId, null));
        AdNetworks.post(new InterstitialReport(OPENED, instanceId, null));
        AdNetworks.post(new InterstitialReport(CLOSED, instanceId, null));
    }

    private static final class RewardedVideoReport implements Runnable {

        private final int event;
        private final String instanceId;
        private final String error;

        RewardedVideoReport(int event, String instanceId, String error) {
            this.event = event;
            this.instanceId = instanceId;
            this.error = error;
        }

        @Override
        public void run() {
            if (event == LOADED) {
                rewardedVideos.add(instanceId);
            }
            ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (event == LOADED) {
                listener.onRewardedVideoAdLoadSuccess(instanceId);
            } else if (event == LOAD_FAILED) {
                listener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(error));
            } else if (event == OPENED) {
                listener.onRewardedVideoAdOpened(instanceId);
            } else if (event == REWARDED) {
                listener.onRewardedVideoAdRewarded(instanceId);
            } else if (event == CLOSED) {
                listener.onRewardedVideoAdClosed(instanceId);
            } else if (event == CLICKED) {
                listener.onRewardedVideoAdClicked(instanceId);
            } else {
                listener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(error));
            }
        }
    }

    private static final class InterstitialReport implements Runnable {

        private final int event;
        private final String instanceId;
        private final String error;

        InterstitialReport(int event, String instanceId, String error) {
            this.event = event;
            this.instanceId = instanceId;
            this.error = error;
        }

        @Override
        public void run() {
            if (event == LOADED) {
                interstitials.add(instanceId);
            }
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (event == LOADED) {
                listener.onInterstitialAdReady(instanceId);
            } else if (event == LOAD_FAILED) {
                listener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(error));
            } else if (event == OPENED) {
                listener.onInterstitialAdOpened(instanceId);
            } else if (event == CLOSED) {
                listener.onInterstitialAdClosed(instanceId);
            } else if (event == CLICKED) {
                listener.onInterstitialAdClicked(instanceId);
            } else {
                listener.onInterstitialAdShowFailed(instanceId, new IronSourceError(error));
            }
        }
    }
}
