/*
 * Adapts the playable recommended-ad library for interstitials. load checks the app id and then,
 * on a throttled task, initializes the library. That task creates the ad object on first use,
 * attaches the field listener and requests an ad; any throwable on that path becomes a load
 * failure. The field listener sends load results to the callback stored by load, and sends
 * display, click and close to the inherited event listener. Close destroys the ad, so the next
 * load creates a new one.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;
import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedInterstitialAd;

public class PlayableInnerInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Created lazily by loadPlayableAd and cleared by destroy; null means no ad is held.
     */
    private PlayableRecommendedInterstitialAd playableAd;
    private RecordListener<String> loadCallback;
    /**
     * One listener instance serves every ad object this adapter creates; it reads loadCallback and
     * listener at the moment each event fires.
     */
    private PlayableAdListener adListener = new PlayableAdListener() {
        @Override
        public void onAdLoaded() {
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(), "PlayableInnerInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
            // Destroying on close marks the adapter idle and drops the ad, so it cannot be shown
            // twice.
            destroy();
        }
    };

    public static PlayableInnerInterstitialAdapter create(Context context) {
        return new PlayableInnerInterstitialAdapter(context);
    }

    private PlayableInnerInterstitialAdapter(Context context) {
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.PLAYABLEADS_INNER.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId)) {
            SdkLog.warnMessage("PlayableInnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;
        // Loading runs later on a throttled task, so load returns at once and results arrive only
        // through loadCallback.
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                try {
                    loadPlayableAd();
                } catch (Throwable throwable) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(config.getAdKey(), "PlayableInnerInterstitialAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    private void loadPlayableAd() {
        // Init is called on every load with no once-only guard, before the ad object is created.
        PlayableRecommendedAd.init(OpenUpSDK.getContext(), config.appId, true);
        if (playableAd == null) {
            playableAd = PlayableRecommendedAd.newIlAd();
        }
        // Set on each load so that a reused ad object still reports to adListener.
        playableAd.setAdListener(adListener);
        super.logRequest();
        playableAd.load();
    }

    @Override
    public boolean isReady() {
        return playableAd != null && playableAd.isReady();
    }

    // Shows the loaded ad.
    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            playableAd.show();
        }
    }

    @Override
    public void show() {
    }

    // Releases the ad and detaches its listener.
    @Override
    public void destroy() {
        markIdle();
        if (playableAd != null) {
            playableAd.setAdListener(null);
            playableAd = null;
        }
    }
}
