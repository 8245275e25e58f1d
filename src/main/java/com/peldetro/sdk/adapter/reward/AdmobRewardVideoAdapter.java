/*
 * Adapts the Google Mobile Ads rewarded-video API to RewardAdapterBase as one process-wide
 * adapter. load checks the config and builds an AdRequest with privacy and child-directed extras.
 * A throttled runnable then initializes MobileAds, attaches videoListener, starts the request
 * timer and loads. videoListener turns SDK callbacks into loadCallback results and AdEventListener
 * events, and it updates the loaded and requesting flags that load reads to avoid overlapping
 * requests. Closing the ad calls destroy, which drops the RewardedVideoAd so the next load gets a
 * fresh instance.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class AdmobRewardVideoAdapter extends RewardAdapterBase {

    private Context context;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set when a load succeeds and cleared again on open, close or load failure.
     */
    private boolean loaded = false;
    /**
     * True from load until a result arrives, an exception is caught or destroy runs; while it is
     * true, load only replaces the callback.
     */
    private boolean requesting = false;

    private static AdmobRewardVideoAdapter instance = null;

    private AdmobRewardVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the adapter under the class lock and keeps its Context; any later
     * call returns the same adapter and ignores its own context argument.
     */
    public static AdmobRewardVideoAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (AdmobRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new AdmobRewardVideoAdapter(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.ADMOB.getNetworkName();
    }

    private RecordListener<String> loadCallback;

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.unitId)) {
            SdkLog.warnMessage("AdmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // The callback is stored before the requesting check, so a repeated load during an active
        // request sends that request's result to the newest callback.
        this.loadCallback = callback;
        if (requesting) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putBoolean("_noRefresh", true);
        // The npa extra is added only when the user has not accepted the privacy info.
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)) {
            bundle.putString("npa", "1");
        }
        final AdRequest.Builder builder = new AdRequest.Builder();
        // Child mode adds the G content-rating extra and the child-directed tag to the same bundle
        // and builder.
        if (OpenUpSDK.isChild()) {
            bundle.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        final AdRequest request = builder.build();
        // Both flags are set before the runnable is posted, so a second load made before it runs
        // already returns early.
        this.loaded = false;
        this.requesting = true;
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                try {
                    // MobileAds is initialized with the app id on every load that has one; an
                    // empty appId skips this step.
                    if (!TextUtils.isEmpty(config.appId)) {
                        MobileAds.initialize(OpenUpSDK.getContext(), config.appId);
                    }
                    // The RewardedVideoAd is reused across loads until destroy sets it to null.
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(OpenUpSDK.getContext());
                    }
                    // The listener is attached before loadAd, so the loaded or failed callback for
                    // this request reaches this adapter.
                    rewardedVideoAd.setRewardedVideoAdListener(videoListener);
                    AdmobRewardVideoAdapter.super.startTimer();//开始接口请求计时
                    rewardedVideoAd.loadAd(config.unitId, request);
                } catch (Throwable e) {
                    requesting = false;
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(config.getAdKey(), "AdmobRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // 仅在主线程上检查 isLoaded()
        if (ThreadUtils.isMainThread()) {
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
        } else {
            // Off the main thread, readiness only means the ad object exists, so a caller on
            // another thread can get true before the ad has loaded.
            return rewardedVideoAd != null;
        }
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // The busy mark is cleared by markIdle in destroy or in onRewardedVideoCompleted.
            markBusy();
            rewardedVideoAd.show();
        }
    }

    @Override
    public void destroy() {
        try {
            // Clearing requesting below lets load start a new request even while one is active;
            // any exception from the SDK destroy is caught and ignored.
            markIdle();
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(context);
            }
            rewardedVideoAd = null;
            requesting = false;
        } catch (Throwable e) {
        }
    }

    @Override
    public void show() {
    }

    private RewardedVideoAdListener videoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            AdmobRewardVideoAdapter.super.stopTimer();//停止接口请求计时
            AdmobRewardVideoAdapter.this.loaded = true;
            AdmobRewardVideoAdapter.this.requesting = false;
            if (loadCallback != null) {
                loadCallback.onLoaded(AdmobRewardVideoAdapter.this.config.getAdKey());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdmobRewardVideoAdapter.this.loaded = false;
            if (AdmobRewardVideoAdapter.this.listener != null) {
                AdmobRewardVideoAdapter.this.listener.onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdmobRewardVideoAdapter.this.loaded = false;
            if (AdmobRewardVideoAdapter.this.listener != null) {
                AdmobRewardVideoAdapter.this.listener.onAdClosed();
            }
            // Closing tears the ad down, so isReady stays false until the next load.
            AdmobRewardVideoAdapter.this.destroy();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            if (AdmobRewardVideoAdapter.this.listener != null) {
                AdmobRewardVideoAdapter.this.listener.onAdRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            if (AdmobRewardVideoAdapter.this.listener != null) {
                AdmobRewardVideoAdapter.this.listener.onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            AdmobRewardVideoAdapter.this.requesting = false;
            AdmobRewardVideoAdapter.this.loaded = false;
            if (AdmobRewardVideoAdapter.this.loadCallback != null) {
                // The SDK error code goes into the message unchanged; for example, code 3 gives
                // "AdmobRewardVideoAdapter failed with code: 3".
                AdmobRewardVideoAdapter.this.loadCallback.onLoadFailed(AdmobRewardVideoAdapter.this.config.getAdKey(), "AdmobRewardVideoAdapter failed with code: " + i);
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Finishing playback ends the busy state; a later close also does this through
            // destroy.
            AdmobRewardVideoAdapter.this.markIdle();
        }
    };
}
