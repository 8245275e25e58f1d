// Stand-in for AppLovin's AppLovinAdService: loads the next ad, of a size or for a zone, and hands it to
// the load listener on the main looper (or fails while a test makes AppLovin loads fail; see AppLovinSdk).
package com.applovin.sdk;

import standin.AdNetworks;

public final class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        load(null, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(zoneId, listener);
    }

    private void load(final String zoneId, final AppLovinAdLoadListener listener) {
        final String error = AdNetworks.loadError(AppLovinSdk.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.adReceived(new AppLovinAd() {
                        @Override
                        public String getZoneId() {
                            return zoneId;
                        }
                    });
                } else {
                    listener.failedToReceiveAd(error.matches("\\d+") ? Integer.parseInt(error) : 204);
                }
            }
        });
    }
}
