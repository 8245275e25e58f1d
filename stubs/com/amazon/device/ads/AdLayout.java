// Stand-in for Amazon Mobile Ads' AdLayout: a banner view (a FrameLayout here) of one ad size. loadAd
// reports onAdLoaded on the main looper, or onAdFailedToLoad while a test makes Amazon loads fail (see
// AdRegistration).
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworks;

public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Starts a load; true as it always starts here. */
    public boolean loadAd() {
        final String error = AdNetworks.loadError(AdRegistration.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                AdListener loadListener = listener;
                if (loadListener == null) {
                    return;
                }
                if (error == null) {
                    loadListener.onAdLoaded(AdLayout.this, new AdProperties());
                } else {
                    loadListener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, error));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
