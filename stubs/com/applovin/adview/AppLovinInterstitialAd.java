// Stand-in for AppLovin's AppLovinInterstitialAd: makes the dialog that shows interstitial ads. The
// dialog's showAndRender reports adDisplayed, then adHidden, on the main looper; while the ad shows, a
// click (standin.AdNetworks.clickShowing) reports adClicked.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import standin.AdNetworks;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {

            private AppLovinAdDisplayListener displayListener;
            private AppLovinAdClickListener clickListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
                clickListener = listener;
            }

            @Override
            public void showAndRender(final AppLovinAd ad) {
                final AppLovinAdDisplayListener display = displayListener;
                final AppLovinAdClickListener click = clickListener;
                AdNetworks.showing(new Runnable() {
                    @Override
                    public void run() {
                        if (click != null) {
                            click.adClicked(ad);
                        }
                    }
                });
                if (display == null) {
                    return;
                }
                AdNetworks.post(new Runnable() {
                    @Override
                    public void run() {
                        display.adDisplayed(ad);
                    }
                });
                AdNetworks.post(new Runnable() {
                    @Override
                    public void run() {
                        display.adHidden(ad);
                    }
                });
            }
        };
    }
}
