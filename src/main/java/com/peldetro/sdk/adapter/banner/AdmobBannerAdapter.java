/*
 * Loads an AdMob banner view for the configured placement, adding consent and child-directed flags
 * to each request. load checks the config and may initialize MobileAds with the session key. It
 * then builds the request, creates the AdView once and reuses it afterwards, and reports the
 * outcome through the BannerLoadCallback. Clicks are forwarded when the user leaves the app.
 * getView exposes the view, and destroy frees it so the next load builds a fresh one.
 */
package com.peldetro.sdk.adapter.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;

/**
 * describe：Admob广告的Banner实现
 */
public class AdmobBannerAdapter extends BaseBannerAdapter {
    /**
     * Unit id and size are fixed when this is first created, so later setAdSize or config changes
     * apply only after destroy has nulled it.
     */
    private AdView adView;

    @Override
    public void load(BannerLoadCallback callback) {
        // A missing config or placement id returns without calling the callback, so the caller
        // gets neither onLoaded nor onFailed.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("AdmobBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        if (!TextUtils.isEmpty(config.sessionKey)) {
            MobileAds.initialize(OpenUpSDK.getContext(), config.sessionKey);
        }

        Bundle extras = new Bundle();
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(OpenUpSDK.getContext())) {
            // npa=1 requests non-personalized ads whenever privacy consent has not been accepted.
            extras.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        if (OpenUpSDK.isChild()) {
            extras.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        final AdRequest adRequest = builder.build();

        if (adView == null) {
            adView = new AdView(OpenUpSDK.getContext());
            adView.setAdUnitId(config.placementId);
            // Any format other than RECTANGLE or BANNER falls back to SMART_BANNER.
            if (adSize == AdFormat.RECTANGLE) {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else if (adSize == AdFormat.BANNER) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
        }
        // The listener is replaced on every load so results go to the latest callback; onAdLoaded
        // stamps loadTime, which hasLoaded relies on.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("AdmobBannerAdapter failed with code: " + errorCode);
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onAdLoaded() {
                loadTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
        // Sets the loading flag and start time before the request, so the listener's reset to
        // false comes after them.
        startLoading();
        adView.loadAd(adRequest);
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        try {
            loading = false;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Throwable e) {

        }
    }
}
