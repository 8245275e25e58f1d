/*
 * Loads a banner through the Amazon ads library and hands it to the host as a view. load registers
 * the app key from config.sessionKey and builds one AdLayout, sized from adSize. It then attaches
 * a listener that reports success or failure to the callback and starts the request. getView
 * returns that same layout, and destroy releases it so that the next load builds a new one.
 * startLoading is called just before the request, and loading is cleared on success, on failure or
 * on destroy.
 */
package com.peldetro.sdk.adapter.banner;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;
import com.peldetro.sdk.ad.info.AdFormat;

public class AmazonBannerAdapter extends BaseBannerAdapter {

    private AdLayout adLayout;

    @Override
    public void load(final BannerLoadCallback callback) {

        // Without config there is no key, so the call returns and the callback is never invoked.
        if (config == null) return;

        if (!TextUtils.isEmpty(config.sessionKey)) {

            //初始化sdk
            AdRegistration.setAppKey(config.sessionKey);

            // The layout is kept across loads, so the size is picked only on the first load or on
            // the first load after destroy; a later change to adSize has no effect until then.
            if (adLayout == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // RECTANGLE maps to 300x250, and every other format, including null, gets 320x50.
                if (adSize == AdFormat.RECTANGLE) {
                    adLayout = new AdLayout(OpenUpSDK.getContext(), AdSize.SIZE_300x250);
                } else {
                    adLayout = new AdLayout(OpenUpSDK.getContext(), AdSize.SIZE_320x50);
                }

                adLayout.setLayoutParams(params);
            }

            // A new listener replaces the old one on each load, so only the callback of the latest
            // load receives results.
            adLayout.setListener(new AdListener() {

                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {

                    // loadTime is stamped only on success; a failure leaves the previous value in
                    // place.
                    AmazonBannerAdapter.this.loadTime = System.currentTimeMillis();
                    loading = false;

                    if (callback != null) {
                        callback.onLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    loading = false;
                    if (callback != null) {
                        callback.onFailed("AmazonBannerAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {

                }

                @Override
                public void onAdCollapsed(Ad ad) {

                }

                @Override
                public void onAdDismissed(Ad ad) {

                }
            });

            // startLoading runs before loadAd so the loading state is set before any listener
            // callback can clear it.
            startLoading();
            adLayout.loadAd();
        }
    }

    @Override
    public View getView() {
        return adLayout;
    }

    @Override
    public void destroy() {

        // Errors from the ad library during teardown are swallowed. Nulling adLayout makes getView
        // return null and makes the next load build a new layout.
        try {
            loading = false;

            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        } catch (Throwable e) {
        }
    }
}
