/*
 * Loads an Audience Network banner view for the configured placement and reports the result
 * through BannerLoadCallback. load first skips the child case, then checks the config and
 * initializes the network. It then creates the AdView once in the chosen size, attaches a fresh
 * listener, marks loading and requests the ad. getView exposes the view, and destroy frees it for
 * the next load.
 */
package com.peldetro.sdk.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;
import com.peldetro.sdk.adconfig.AdConfigManager;

/**
 * describe：Facebook广告Banner的adapter
 */
public class FacebookBannerAdapter extends BaseBannerAdapter {
    private AdView adView;

    @Override
    public void load(BannerLoadCallback callback) {
        // The load is skipped only when isChild and adEnabled are both true, and the callback is
        // not invoked in that case.
        if (OpenUpSDK.isChild()
                && AdConfigManager.getInstance().adEnabled) {
            SdkLog.warning("FacebookBannerAdapter coppa is child, skip load");
            return;
        }

        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("FacebookBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        try {
            // Initialization errors are ignored and loading carries on.
            AudienceNetworkAds.initialize(OpenUpSDK.getContext());
        } catch (Throwable e) {

        }

        String placementId = config.placementId;
        // The view is built once, with its placement and size fixed until destroy nulls it;
        // formats other than RECTANGLE and BANNER map to AdSize.INTERSTITIAL.
        if (adView == null) {
            if (adSize == AdFormat.RECTANGLE) {
                adView = new AdView(OpenUpSDK.getContext(), placementId, AdSize.RECTANGLE_HEIGHT_250);
            } else if (adSize == AdFormat.BANNER) {
                adView = new AdView(OpenUpSDK.getContext(), placementId, AdSize.BANNER_HEIGHT_50);
            } else {
                adView = new AdView(OpenUpSDK.getContext(), placementId, AdSize.INTERSTITIAL);
            }
        }
        // A new listener per load sends outcomes to the current callback; onAdLoaded stamps
        // loadTime for hasLoaded, and impressions are ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("FacebookBannerAdapter failed with message: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        startLoading();
        adView.loadAd();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        // Exceptions from adView.destroy are not caught here and reach the caller.
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
