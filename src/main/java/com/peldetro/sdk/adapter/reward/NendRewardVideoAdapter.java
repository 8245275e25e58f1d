/*
 * Adapts a nend NendAdRewardedVideo to RewardAdapterBase, using config.nendSlot as the spot id and
 * config.bidKey as the API key. load reports a video that is already loaded at once; otherwise it
 * creates the video if needed and calls loadAd, and adListener reports the result and forwards
 * display events. Closing the ad calls destroy, which releases the video and sets the field to
 * null, so the next load builds a fresh instance.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

public class NendRewardVideoAdapter extends RewardAdapterBase {

    private Activity activity;
    /**
     * Kept across loads until destroy releases it; isReady and showAd read it.
     */
    private NendAdRewardedVideo rewardedVideo;
    private RecordListener<String> loadCallback;

    private NendAdRewardedListener adListener = new NendAdRewardedListener() {
        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            NendRewardVideoAdapter.super.stopTimer();
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int i) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(), "NendRewardVideoAdapter failed with code: " + i);
            }
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            // A failure to play frees the adapter and is reported as an open failure.
            NendRewardVideoAdapter.super.markIdle();
            if (listener != null) {
                listener.onAdOpenFailed("Nend Video callback no message");
            }
        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            // The listener is notified before destroy releases the video and clears the field.
            if (listener != null) {
                listener.onAdClosed();
            }
            destroy();
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onStarted(NendAdVideo nendAdVideo) {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {
            // Completion marks idle; a later close marks idle again through destroy.
            NendRewardVideoAdapter.super.markIdle();
        }

        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {
            if (listener != null) {
                listener.onAdRewarded();
            }
        }
    };

    public static NendRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new NendRewardVideoAdapter(context);
    }

    private NendRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.NEND.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> loadCallback) {
        if (config == null) {
            return;
        }
        // An empty API key or a slot of 0 ends load with no callback.
        if (TextUtils.isEmpty(config.bidKey) || config.nendSlot == 0) {
            SdkLog.warnMessage("");
            return;
        }
        this.loadCallback = loadCallback;
        final String apiKey = config.bidKey;
        final int spotId = config.nendSlot;
        // An already loaded video is reused: the elapsed time is reset, the listener is rebound
        // and success is reported without a new request.
        if (isReady()) {
            super.resetElapsedTime();
            rewardedVideo.setAdListener(adListener);
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getAdKey());
            }
            return;
        }
        if (rewardedVideo == null) {
            // Created with the SDK context instead of the activity; the activity is used only in
            // showAd.
            rewardedVideo = new NendAdRewardedVideo(OpenUpSDK.getContext(), spotId, apiKey);
        }
        rewardedVideo.setAdListener(adListener);
        super.startTimer();
        rewardedVideo.loadAd();
    }

    @Override
    public boolean isReady() {
        return rewardedVideo != null && rewardedVideo.isLoaded();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            super.markBusy();
            rewardedVideo.showAd(activity);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {
        super.markIdle();
        if (rewardedVideo != null) {
            // The listener is detached before release so the released video cannot call back into
            // this adapter.
            rewardedVideo.setAdListener(null);
            rewardedVideo.releaseAd();
            rewardedVideo = null;
        }
    }
}
