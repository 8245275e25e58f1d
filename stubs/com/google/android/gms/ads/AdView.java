// Stand-in for Google Mobile Ads' AdView: a banner view (a FrameLayout here) that loads an ad for its ad
// unit and size. A load reports onAdLoaded on the main looper, or onAdFailedToLoad while a test makes
// AdMob loads fail (see MobileAds). Once loaded and on screen it is the ad a click goes to
// (standin.AdNetworks.clickShowing), which reports onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworks;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private volatile boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final String error = AdNetworks.loadError(MobileAds.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(MobileAds.errorCode(error));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            AdNetworks.showing(new Runnable() {
                @Override
                public void run() {
                    AdListener listener = adListener;
                    if (listener != null) {
                        listener.onAdLeftApplication();
                    }
                }
            });
        }
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
