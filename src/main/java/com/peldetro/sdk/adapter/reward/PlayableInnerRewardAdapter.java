/*
 * Loads and shows ads from the PlayableRecommendedAd library as reward videos. load stores the
 * callback and, through ThreadUtils.runThrottled, starts the timer and runs loadAd. loadAd
 * initializes the library with config.appId, reuses or creates the ad object, attaches the shared
 * listener and loads. That listener reports load results to the callback and forwards display,
 * click, reward and close events to the inherited listener. Close triggers destroy, which marks
 * the adapter idle and detaches the ad so that the next load creates a new one.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;
import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedRewardAd;
import com.sw.playablead.app.PlayableRewardListener;

/**
 * PlayableAds inner Reward Video Ad adapter.
 *
 */
public class PlayableInnerRewardAdapter extends RewardAdapterBase {

    private PlayableRecommendedRewardAd recommendedAd;
    private RecordListener<String> callback;
    /**
     * One listener instance is reused for every ad object. onAdNoReward is left empty, so an
     * unrewarded view produces no listener call.
     */
    private PlayableRewardListener adListener = new PlayableRewardListener() {
        @Override
        public void onAdLoaded() {
            PlayableInnerRewardAdapter.super.stopTimer();

            if (callback != null) {
                callback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (callback != null) {
                callback.onLoadFailed(config.getAdKey(), "PlayableInnerAdsRewardAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {

            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {

            if (listener != null) {
                listener.onAdClosed();
            }

            destroy();
        }

        @Override
        public void onAdDisplayed() {

            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdReward() {

            if (listener != null) {
                listener.onAdRewarded();
            }
        }

        @Override
        public void onAdNoReward(String adUnitId) {

        }
    };


    /**
     * The context is ignored and a new instance is returned every time, so unlike the
     * Activity-bound adapters this one never returns null.
     */
    public static PlayableInnerRewardAdapter create(Context context) {

        return new PlayableInnerRewardAdapter();
    }

    @Override
    public void show() {
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.PLAYABLEADS_INNER.getNetworkName();
    }

    @Override
    public void load(final RecordListener<String> callback) {

        if (config == null) return;

        // Without an appId only a warning is logged, and the callback is neither stored nor
        // invoked.
        if (!TextUtils.isEmpty(config.appId)) {

            this.callback = callback;

            ThreadUtils.runThrottled(new Runnable() {
                @Override
                public void run() {
                    // Any Throwable from starting the timer, initializing or loading becomes a
                    // load failure carrying its message, reported through the stored callback
                    // field.
                    try {
                        PlayableInnerRewardAdapter.super.startTimer();
                        loadAd();
                    } catch (Throwable e) {
                        if (PlayableInnerRewardAdapter.this.callback != null) {
                            PlayableInnerRewardAdapter.this.callback.onLoadFailed(config.getAdKey(), "PlayableInnerAdsRewardAdapter failed with throwable: " + e.getMessage());
                        }
                    }
                }
            });

        } else {
            SdkLog.warnMessage("PlayableInnerAdsRewardAdapter 配置有错，请检查配置参数");
        }

    }

    private void loadAd() {
        // The library is initialized on every load with the SDK's application context rather than
        // the caller's context.
        PlayableRecommendedAd.init(OpenUpSDK.getContext(), config.appId, true);

        // The ad object is reused across loads until destroy clears it.
        if (recommendedAd == null) {
            recommendedAd = PlayableRecommendedAd.newRdAd();
        }

        recommendedAd.setAdListener(adListener);

        recommendedAd.load();
    }

    @Override
    public boolean isReady() {
        return recommendedAd != null && recommendedAd.isReady();
    }

    @Override
    public void showAd() {
        // Exceptions thrown while showing are swallowed, and the listener is not notified of them.
        try {
            if (isReady()) {
                markBusy();
                recommendedAd.show();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void destroy() {
        // The adapter is marked idle even when no ad object is held.
        markIdle();

        if (recommendedAd != null) {
            // The listener is detached before the reference is dropped, so late events from the
            // old ad do not reach this adapter.
            recommendedAd.setAdListener(null);
            recommendedAd = null;
        }
    }

}
