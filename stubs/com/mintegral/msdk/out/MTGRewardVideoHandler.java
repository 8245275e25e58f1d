// Stand-in for Mintegral's MTGRewardVideoHandler: loads and shows reward videos of one unit. No network is
// reached: a load reports on the main looper, or fails when a test called
// AdNetworks.failLoads(MIntegralSDK.NETWORK, message); a show reports shown, video complete and closed (with the
// reward) on the main looper and uses up the loaded video.
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import standin.AdNetworks;

public class MTGRewardVideoHandler {

    private static final int SHOWN = 0;
    private static final int REWARDED = 1;
    private static final int CLOSED = 2;
    private static final int CLICKED = 3;
    private static final int SHOW_FAILED = 4;

    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;
    private String rewardId;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String error = AdNetworks.loadError(MIntegralSDK.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                RewardVideoListener current = listener;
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

    public void show(String rewardId) {
        if (!loaded) {
            AdNetworks.post(new Report(SHOW_FAILED));
            return;
        }
        loaded = false;
        this.rewardId = rewardId;
        AdNetworks.showing(new Report(CLICKED));
        AdNetworks.post(new Report(SHOWN));
        AdNetworks.post(new Report(REWARDED));
        AdNetworks.post(new Report(CLOSED));
    }

    private final class Report implements Runnable {

        private final int event;

        Report(int event) {
            this.event = event;
        }

        @Override
        public void run() {
            RewardVideoListener current = listener;
            if (current == null) {
                return;
            }
            if (event == SHOWN) {
                current.onAdShow();
            } else if (event == REWARDED) {
                current.onVideoComplete(unitId);
            } else if (event == CLOSED) {
                current.onAdClose(true, rewardId, 1f);
            } else if (event == CLICKED) {
                current.onVideoAdClicked(unitId);
            } else {
                current.onShowFail("no video ready to show");
            }
        }
    }
}
