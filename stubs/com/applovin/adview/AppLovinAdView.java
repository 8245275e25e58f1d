// Stand-in for AppLovin's AppLovinAdView: a banner view (a FrameLayout here) of one ad size. loadNextAd
// loads through the SDK's ad service and reports to the load listener on the main looper. Once loaded
// and on screen it is the ad a click goes to (standin.AdNetworks.clickShowing), which reports adClicked.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import standin.AdNetworks;

public class AppLovinAdView extends FrameLayout {

    private final AppLovinSdk sdk;
    private final AppLovinAdSize adSize;
    private AppLovinAdLoadListener adLoadListener;
    private AppLovinAdClickListener adClickListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, Context context) {
        super(context);
        this.sdk = sdk;
        this.adSize = adSize;
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setAdClickListener(AppLovinAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void loadNextAd() {
        sdk.getAdService().loadNextAd(adSize, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                if (adLoadListener != null) {
                    adLoadListener.adReceived(received);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (adLoadListener != null) {
                    adLoadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            AdNetworks.showing(new Runnable() {
                @Override
                public void run() {
                    if (adClickListener != null && ad != null) {
                        adClickListener.adClicked(ad);
                    }
                }
            });
        }
    }

    public void destroy() {
        adLoadListener = null;
        adClickListener = null;
        ad = null;
    }
}
