// Stands in for the Unity Ads SDK's entry point com.unity3d.ads.UnityAds (no Unity Ads server is reached):
// load fills the placement on the main looper, or fails while a test makes Unity Ads loads fail
// (standin.AdNetworks.failLoads(UnityAds.NETWORK, message)). show uses up the placement's ad and reports
// start, then complete; while it shows, a click (standin.AdNetworks.clickShowing) reports the click.
package com.unity3d.ads;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class UnityAds {

    public static final String NETWORK = "unity";

    private static volatile boolean initialized;
    private static final Set<String> ready = Collections.synchronizedSet(new HashSet<String>());

    public static String getVersion() {
        return "3.4.8";
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    ready.add(placementId);
                    listener.onUnityAdsAdLoaded(placementId);
                } else {
                    listener.onUnityAdsFailedToLoad(placementId, error);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (!ready.remove(placementId)) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsShowFailure(placementId, "No ad is ready to show");
                }
            });
            return;
        }
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowClick(placementId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowStart(placementId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowComplete(placementId, true);
            }
        });
    }
}
