// Stand-in for PlayableAds' PlayableInterstitialAd: an interstitial ad of one ad unit. No network is reached:
// a load reports on the main looper, or fails when a test called
// AdNetworks.failLoads(PlayableRecommendedAd.NETWORK, message); a show reports displayed and closed.
package com.sw.playablead.app;

import android.content.Context;

import standin.AdNetworks;

public class PlayableInterstitialAd {

    private static final int DISPLAYED = 0;
    private static final int CLOSED = 1;
    private static final int CLICKED = 2;

    private PlayableAdListener listener;
    private boolean debug;
    private String cpApId;
    private boolean loaded;

    public PlayableInterstitialAd(Context context, String adUnitId, boolean option) {
    }

    public void setAdListener(PlayableAdListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCpApId(String cpApId) {
        this.cpApId = cpApId;
    }

    public void load() {
        final String error = AdNetworks.loadError(PlayableRecommendedAd.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                PlayableAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (loaded) {
                    current.onAdLoaded();
                } else {
                    current.onAdLoadFailed();
                }
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdNetworks.showing(new Report(CLICKED));
        AdNetworks.post(new Report(DISPLAYED));
        AdNetworks.post(new Report(CLOSED));
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private final class Report implements Runnable {

        private final int event;

        Report(int event) {
            this.event = event;
        }

        @Override
        public void run() {
            PlayableAdListener current = listener;
            if (current == null) {
                return;
            }
            if (event == DISPLAYED) {
                current.onAdDisplayed();
            } else if (event == CLOSED) {
                current.onAdClosed();
            } else {
                current.onAdClicked();
            }
        }
    }
}
