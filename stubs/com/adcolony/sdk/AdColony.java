// Stand-in for AdColony's AdColony, the SDK's entry point. No network is reached: configure succeeds, and a
// request fills on the main looper, or is not filled when a test called AdNetworks.failLoads(AdColony.NETWORK, message).
package com.adcolony.sdk;

import android.app.Activity;

import standin.AdNetworks;

public class AdColony {

    public static final String NETWORK = "adcolony";

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        final String error = AdNetworks.loadError(NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                }
            }
        });
        return true;
    }

    public static String getSDKVersion() {
        return "4.1.0";
    }
}
