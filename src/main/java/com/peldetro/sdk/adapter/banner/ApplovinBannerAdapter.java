/*
 * Loads an AppLovin banner or MREC view, doing the setup inside ThreadUtils.runThrottled after
 * storing the callback in a field. The runnable sets the age-restriction and consent flags and
 * picks either the default or a keyed AppLovinSdk instance. It then builds an ad view sized for
 * the format, wires the load and click listeners, marks loading and requests an ad. onResume asks
 * an existing view for its next ad, getView exposes the view, and destroy releases it.
 */
package com.peldetro.sdk.adapter.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;

/**
 * describe：Applovin
 */
public class ApplovinBannerAdapter extends BaseBannerAdapter {
    /**
     * A new view is made only for RECTANGLE or BANNER; for other formats any earlier view is
     * reused, and if there is none no request is made and the callback never fires.
     */
    private AppLovinAdView appLovinAdView;
    /**
     * The listeners read this field when the ad answers, so they report to whichever callback the
     * most recent load stored.
     */
    private BannerLoadCallback callback;

    @Override
    public void onResume() {
        super.onResume();
        if (appLovinAdView != null) {
            // Each resume starts another request on the existing view, and its result flows
            // through the same load listener and stored callback.
            appLovinAdView.loadNextAd();
        }
    }

    @Override
    public void load(final BannerLoadCallback callback) {
        // A null config returns before the callback is stored, so no outcome is reported.
        if (config == null) {
            return;
        }
        this.callback = callback;
        // Any Throwable inside is swallowed without calling the callback; one thrown after
        // startLoading leaves loading true until isLoading's one-minute timeout clears it.
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = OpenUpSDK.getContext();
                    AppLovinSdk appLovinSdk;
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(OpenUpSDK.isChild(), context);
                    AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);
                    // An empty displayAlt uses the default SDK instance; otherwise it is passed as
                    // the SDK key argument of getInstance.
                    if (TextUtils.isEmpty(config.displayAlt)) {
                        appLovinSdk = AppLovinSdk.getInstance(context);
                    } else {
                        appLovinSdk = AppLovinSdk.getInstance(config.displayAlt, new AppLovinSdkSettings(), context);
                    }
                    if (appLovinSdk != null) {
                        if (adSize == AdFormat.RECTANGLE) {
                            appLovinAdView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.MREC, context);
                            // MREC gets a pixel width and height converted from its dp size, while
                            // the banner spans the parent's width with only its height converted.
                            appLovinAdView.setLayoutParams(new FrameLayout.LayoutParams(
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getWidth()),
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getHeight())));
                        } else if (adSize == AdFormat.BANNER) {
                            appLovinAdView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.BANNER, context);
                            appLovinAdView.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.BANNER.getHeight())));
                        }
                        if (appLovinAdView != null) {
                            appLovinAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd appLovinAd) {
                                    loadTime = System.currentTimeMillis();
                                    loading = false;
                                    if (ApplovinBannerAdapter.this.callback != null) {
                                        ApplovinBannerAdapter.this.callback.onLoaded();
                                    }
                                }

                                @Override
                                public void failedToReceiveAd(int code) {
                                    loading = false;
                                    if (ApplovinBannerAdapter.this.callback != null) {
                                        ApplovinBannerAdapter.this.callback.onFailed("ApplovinBannerAdapter failed with code: " + code);
                                    }
                                }
                            });
                            appLovinAdView.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    if (clickListener != null) {
                                        clickListener.onClick();
                                    }
                                }
                            });
                            startLoading();
                            appLovinAdView.loadNextAd();
                        }
                    }
                } catch(Throwable e) {
                }
            }
        });
    }

    @Override
    public View getView() {
        return appLovinAdView;
    }

    @Override
    public void destroy() {
        try {
            loading = false;
            if (appLovinAdView != null) {
                appLovinAdView.destroy();
                appLovinAdView = null;
            }
        } catch (Throwable e) {

        }
    }


}
