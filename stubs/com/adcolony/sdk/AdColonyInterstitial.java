// Stand-in for AdColony's AdColonyInterstitial: a filled ad; show reports opened and closed on the main looper
// and expires the ad.
package com.adcolony.sdk;

import standin.AdNetworks;

public class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                listener.onClicked(AdColonyInterstitial.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean destroy() {
        expired = true;
        return true;
    }
}
