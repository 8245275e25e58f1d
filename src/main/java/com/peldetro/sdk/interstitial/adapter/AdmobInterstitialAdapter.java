/*
 * Loads and shows AdMob interstitial ads for one configured placement. load builds an AdRequest
 * with privacy and child-safety extras, lazily creates one InterstitialAd that is reused until
 * destroy, and starts the request through ThreadUtils.runThrottled. Load outcomes go to the
 * RecordListener passed to load. Display events from adListener go to the inherited listener, and
 * the loaded flag mirrors SDK state for readiness checks made off the main thread.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Set only by onAdLoaded, and cleared on load start, failure, open and close, so it means a
     * loaded ad that has not yet been shown.
     */
    private boolean loaded = false;
    private RecordListener<String> callback;

    private InterstitialAd interstitialAd;

    /**
     * The context argument is ignored; every SDK call here uses OpenUpSDK.getContext() instead.
     */
    private AdmobInterstitialAdapter(Context context) {
    }

    public static AdmobInterstitialAdapter create(Context context) {
        return new AdmobInterstitialAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.ADMOB.getNetworkName();
    }

    @Override
    public void load(final RecordListener<String> loadCallback) {
        // A missing config or an empty placement returns without ever calling loadCallback, so the
        // caller gets neither success nor failure for that attempt.
        if (config == null) return;
        if (TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("AdmobInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = loadCallback;
        if (!TextUtils.isEmpty(config.appId))
            MobileAds.initialize(OpenUpSDK.getContext(), config.appId);
        Bundle extras = new Bundle();
        // npa=1 asks AdMob for non-personalized ads when the user has not accepted the privacy
        // info.
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(OpenUpSDK.getContext())) {
            extras.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Child users get a G content ceiling and child-directed tagging, added to the same extras
        // bundle as any npa flag.
        if (OpenUpSDK.isChild()) {
            extras.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        // The ad unit id is set only when the ad object is created. A placement change in config
        // takes effect only after destroy clears interstitialAd.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(OpenUpSDK.getContext());
            interstitialAd.setAdUnitId(config.placementId);
        }
        // Cleared before the request so that an off-main-thread isReady cannot report the previous
        // ad while the new one loads.
        loaded = false;
        final AdRequest request = builder.build();
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.setAdListener(adListener);
                    AdmobInterstitialAdapter.super.logRequest();
                    interstitialAd.loadAd(request);
                } catch (Throwable throwable) {
                    if (loadCallback != null)
                        loadCallback.onLoadFailed(config.getAdKey(), "AdmobInterstitialAdapter failed with throwable: " + throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void show() {

    }

    // The SDK can only be asked on the main thread; elsewhere the cached load flag is used.
    @Override
    public boolean isReady() {
        return ThreadUtils.isMainThread() ? (interstitialAd != null && interstitialAd.isLoaded()) :  (interstitialAd != null && loaded);
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // The adapter is marked busy before show; markIdle happens in destroy, which
            // onAdClosed calls.
            markBusy();
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        markIdle();
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            loaded = false;
            // The SDK error code is passed through as text, e.g. code 3 becomes
            // "AdmobInterstitialAdapter failed with code: 3".
            if (callback != null)
                callback.onLoadFailed(config.getAdKey(), "AdmobInterstitialAdapter failed with code: " + i);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // Clearing the flag on open keeps the off-main-thread isReady from offering an ad that
            // is already on screen.
            loaded = false;
            if (listener != null)
                listener.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            loaded = true;
            if (callback!= null)
                callback.onLoaded(config.getAdKey());
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is the only click signal used here, so it is reported as
            // onAdClicked.
            super.onAdLeftApplication();
            if (listener != null)
                listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            loaded = false;
            if (listener != null)
                listener.onAdClosed();
            // Destroying on close drops the used ad, so isReady turns false and the next load
            // builds a new InterstitialAd.
            destroy();
        }
    };

}
