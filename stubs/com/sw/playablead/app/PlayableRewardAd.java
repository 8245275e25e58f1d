// Stand-in for PlayableAds' PlayableRewardAd: a reward ad of one ad unit. No network is reached: a load
// reports on the main looper, or fails when a test called AdNetworks.failLoads(PlayableRecommendedAd.NETWORK,
// message); a show reports displayed, reward and closed on the main looper.
package com.sw.playablead.app;

import android.content.Context;

import standin.AdNetworks;

public class PlayableRewardAd {

    private static final int DISPLAYED = 0;
    private static final int REWARDED = 1;
    private static final int CLOSED = 2;
    private static final int CLICKED = 3;

    private PlayableRewardListener listener;
    private boolean debug;
    private boolean loaded;

    PlayableRewardAd() {
    }

    public static PlayableRewardAd getInstance(Context context, String adUnitId, boolean option) {
        return new PlayableRewardAd();
    }

    public void setAdListener(PlayableRewardListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void load() {
        final String error = AdNetworks.loadError(PlayableRecommendedAd.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                PlayableRewardListener current = listener;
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
        AdNetworks.post(new Report(REWARDED));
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
            PlayableRewardListener current = listener;
            if (current == null) {
                return;
            }
            if (event == DISPLAYED) {
                current.onAdDisplayed();
            } else if (event == REWARDED) {
                current.onAdReward();
            } else if (event == CLOSED) {
                current.onAdClosed();
            } else {
                current.onAdClicked();
            }
        }
    }
}
