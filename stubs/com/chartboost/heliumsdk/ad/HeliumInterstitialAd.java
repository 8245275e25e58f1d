// Stands in for Chartboost Helium's com.chartboost.heliumsdk.ad.HeliumInterstitialAd (no Helium server
// is reached): a load reports the winning bid and the cached ad; a show reports shown, then closed.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.HeliumSdk;

import java.util.HashMap;

import standin.AdNetworks;

public class HeliumInterstitialAd {

    private final String placementName;
    private final HeliumInterstitialAdListener listener;
    private boolean ready;

    public HeliumInterstitialAd(String placementName, HeliumInterstitialAdListener listener) {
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
        // this listener has no click event
        AdNetworks.showing(null);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.didShow(placementName, null);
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
