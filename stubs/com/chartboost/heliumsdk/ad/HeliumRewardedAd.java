// Stands in for Chartboost Helium's com.chartboost.heliumsdk.ad.HeliumRewardedAd (no Helium server is
// reached): a load reports the winning bid and the cached ad, or a failed cache while a test makes Helium
// loads fail (see HeliumSdk.NETWORK); a show reports shown, the reward, then closed, and while it shows a
// click (standin.AdNetworks.clickShowing) reports didClick.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.HeliumSdk;

import java.util.HashMap;

import standin.AdNetworks;

public class HeliumRewardedAd {

    private final String placementName;
    private final HeliumRewardedAdListener listener;
    private volatile boolean ready;

    public HeliumRewardedAd(String placementName, HeliumRewardedAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                String error = AdNetworks.loadError(HeliumSdk.NETWORK);
                if (error != null) {
                    listener.didCache(placementName, new Error(error));
                    return;
                }
                HashMap<String, String> bidInfo = new HashMap<String, String>();
                bidInfo.put("price", "1.0");
                listener.didReceiveWinningBid(placementName, bidInfo);
                ready = true;
                listener.didCache(placementName, null);
            }
        });
    }

    public boolean readyToShow() {
        return ready;
    }

    public void show() {
        if (!ready) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    listener.didShow(placementName, new Error("No ad is ready to show"));
                }
            });
            return;
        }
        ready = false;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                listener.didClick(placementName, null);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.didShow(placementName, null);
                listener.didReceiveReward(placementName, "1");
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.didClose(placementName, null);
            }
        });
    }
}
