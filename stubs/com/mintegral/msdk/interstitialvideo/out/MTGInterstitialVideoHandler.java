// Stand-in for Mintegral's MTGInterstitialVideoHandler: loads and shows interstitial videos of one unit. No
// network is reached: a load reports on the main looper, or fails when a test called
// AdNetworks.failLoads(MIntegralSDK.NETWORK, message); a show reports shown and closed on the main looper and
// uses up the loaded video.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import standin.AdNetworks;

public class MTGInterstitialVideoHandler {

    private static final int SHOWN = 0;
    private static final int CLOSED = 1;
    private static final int CLICKED = 2;
    private static final int SHOW_FAILED = 3;

    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String error = AdNetworks.loadError(MIntegralSDK.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                InterstitialVideoListener current = listener;
                if (current == null) {
                    return;
                }
                if (loaded) {
                    current.onLoadSuccess(unitId);
                    current.onVideoLoadSuccess(unitId);
                } else {
                    current.onVideoLoadFail(error);
                }
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            AdNetworks.post(new Report(SHOW_FAILED));
            return;
        }
        loaded = false;
        AdNetworks.showing(new Report(CLICKED));
        AdNetworks.post(new Report(SHOWN));
        AdNetworks.post(new Report(CLOSED));
    }

    private final class Report implements Runnable {

        private final int event;

        Report(int event) {
            this.event = event;
        }

        @Override
        public void run() {
            InterstitialVideoListener current = listener;
            if (current == null) {
                return;
            }
            if (event == SHOWN) {
                current.onAdShow();
            } else if (event == CLOSED) {
                current.onVideoComplete(unitId);
                current.onAdClose(true);
            } else if (event == CLICKED) {
                current.onVideoAdClicked(unitId);
            } else {
                current.onShowFail("no video ready to show");
            }
        }
    }
}
