// Stands in for myTarget's (VK) com.my.target.ads.InterstitialAd (no myTarget server is reached): a
// full-screen ad of one slot. load reports onLoad on the main looper, or onNoAd while a test makes
// myTarget loads fail (standin.AdNetworks.failLoads(InterstitialAd.NETWORK, message)). show uses up the
// loaded ad and reports onDisplay, onVideoCompleted, then onDismiss; while it shows, a click
// (standin.AdNetworks.clickShowing) reports onClick.
package com.my.target.ads;

import android.content.Context;

import standin.AdNetworks;

public class InterstitialAd {

    public static final String NETWORK = "vk";

    public interface InterstitialAdListener {

        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    private InterstitialAdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = false;
        final String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                InterstitialAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (error == null) {
                    current.onLoad(InterstitialAd.this);
                } else {
                    current.onNoAd(error, InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        final InterstitialAdListener shown = listener;
        if (!loaded || shown == null) {
            return;
        }
        loaded = false;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                shown.onClick(InterstitialAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onDisplay(InterstitialAd.this);
                shown.onVideoCompleted(InterstitialAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onDismiss(InterstitialAd.this);
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
