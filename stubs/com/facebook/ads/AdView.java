// Stand-in for Facebook Audience Network's AdView: a banner view (a FrameLayout here) for one placement.
// loadAd reports onAdLoaded on the main looper, or onError while a test makes Audience Network loads
// fail (see AudienceNetworkAds). Once loaded and on screen it is the ad a click goes to
// (standin.AdNetworks.clickShowing), which reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworks;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;
    private volatile boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final String error = AdNetworks.loadError(AudienceNetworkAds.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded(AdView.this);
                } else {
                    listener.onError(AdView.this, new AdError(AdError.NO_FILL_ERROR_CODE, error));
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
                        listener.onAdClicked(AdView.this);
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
