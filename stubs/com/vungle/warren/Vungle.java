// Stands in for the Vungle SDK's entry point com.vungle.warren.Vungle (no Vungle server is reached): init
// reports onSuccess on the main looper; loadAd fills the placement there, or fails while a test makes Vungle
// loads fail (standin.AdNetworks.failLoads(Vungle.NETWORK, message)). playAd uses up the placement's ad and
// reports start, the reward, then end; while it plays, a click (standin.AdNetworks.clickShowing) reports
// onAdClick.
package com.vungle.warren;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class Vungle {

    public static final String NETWORK = "vungle";

    private static volatile boolean initialized;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());

    public static void init(String appId, Context context, final InitCallback callback) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new Throwable(error));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, final PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new Throwable("No ad is ready to play"));
                }
            });
            return;
        }
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                callback.onAdClick(placementId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdRewarded(placementId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdEnd(placementId);
            }
        });
    }
}
