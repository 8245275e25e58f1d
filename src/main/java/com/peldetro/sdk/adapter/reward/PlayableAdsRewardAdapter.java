/*
 * Connects the PlayableAds reward SDK to RewardAdapterBase. Each load gets an ad object from
 * PlayableRewardAd.getInstance for the configured key, attaches adListener, sets debug mode from
 * the config store, starts the timer and loads. adListener sends load results to the stored
 * callback and playback events to the AdEventListener. Both reward outcomes mark the adapter idle,
 * and closing calls destroy, which detaches and destroys the ad object.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.sw.playablead.app.PlayableRewardAd;
import com.sw.playablead.app.PlayableRewardListener;

public class PlayableAdsRewardAdapter extends RewardAdapterBase {

    private Context context;
    private PlayableRewardAd playableAd;

    public static PlayableAdsRewardAdapter create(Context context) {
        return new PlayableAdsRewardAdapter(context);
    }

    private PlayableAdsRewardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.PLAYABLEADS.getNetworkName();
    }

    private RecordListener<String> loadCallback;

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        // playableKey is the only config field this adapter needs; without it, load logs a warning
        // and never calls the callback.
        if (TextUtils.isEmpty(config.playableKey)) {
            SdkLog.warnMessage("PlayableAdsRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        playableAd = PlayableRewardAd.getInstance(context, config.playableKey, true);
        // The listener is set before load is called, so this request's results reach this adapter.
        playableAd.setAdListener(adListener);
        // Debug is on for any positive debug mode, so 1 turns it on and 0 turns it off.
        playableAd.setDebug(AdConfigStore.getInstance().getDebugMode() > 0);
        super.startTimer();//开始接口请求计时
        playableAd.load();
    }

    @Override
    public boolean isReady() {
        return playableAd != null && playableAd.isReady();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // Anything thrown by show is caught, so showAd never throws.
            try {
                markBusy();
                playableAd.show();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void destroy() {
        markIdle();
        if (playableAd != null) {
            playableAd.setAdListener(null);
            playableAd.destroy();
            playableAd = null;
        }
    }

    @Override
    public void show() {
    }

    private PlayableRewardListener adListener = new PlayableRewardListener() {
        @Override
        public void onAdLoaded() {
            PlayableAdsRewardAdapter.super.stopTimer();//停止接口请求计时
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(), "PlayableAdsRewardAdapter failed ");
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
            // Both reward and no-reward end the busy state; only the reward case notifies the
            // listener.
            markIdle();
            if (listener != null) {
                listener.onAdRewarded();
            }
        }

        @Override
        public void onAdNoReward(String errorMsg) {
            markIdle();
        }
    };
}
