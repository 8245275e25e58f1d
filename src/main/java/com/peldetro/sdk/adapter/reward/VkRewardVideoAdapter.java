/*
 * Shows a myTarget InterstitialAd through the reward adapter interface. load parses the placement
 * id as a numeric slot, sets consent, builds a new InterstitialAd, attaches adListener and starts
 * the timer before loading. isReady checks the loaded flag, which onLoad sets and which no-ad,
 * display and dismiss clear, so an ad counts as ready from a successful load until it is shown.
 * Dismissal calls destroy, which detaches and destroys the ad.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class VkRewardVideoAdapter extends RewardAdapterBase {

    private Context context;
    private InterstitialAd interstitialAd;
    private boolean loaded = false;

    private VkRewardVideoAdapter(Context context) {
        this.context = context;
    }

    public static VkRewardVideoAdapter create(Context context) {
        return new VkRewardVideoAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.VK.getNetworkName();
    }

    private RecordListener<String> loadCallback;

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("VkRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // A placementId that is not an integer leaves the slot at 0 and the load still runs; for
        // example, "12345" gives slot 12345 and "abc" gives 0.
        int slotId = 0;
        try {
            slotId = Integer.parseInt(config.placementId);
        } catch (Throwable e) {
        }
        // Consent is set on the SDK for each load, before the ad object is created.
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context));
        // Each load replaces the stored ad object with a new one for the parsed slot.
        interstitialAd = new InterstitialAd(slotId, context);
        interstitialAd.setListener(adListener);
        // Reset so isReady stays false until onLoad arrives for this request.
        loaded = false;
        super.startTimer();
        interstitialAd.load();
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && loaded;
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // The busy mark is cleared by onVideoCompleted, or by destroy on dismissal.
            markBusy();
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        markIdle();
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void show() {
    }

    InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(InterstitialAd ad) {
            VkRewardVideoAdapter.super.stopTimer();
            VkRewardVideoAdapter.this.loaded = true;
            if (loadCallback != null) {
                loadCallback.onLoaded(VkRewardVideoAdapter.this.config.getAdKey());
            }
        }

        @Override
        public void onNoAd(String reason, InterstitialAd ad) {
            VkRewardVideoAdapter.this.loaded = false;
            if (loadCallback != null) {
                loadCallback.onLoadFailed(VkRewardVideoAdapter.this.config.getAdKey(), "VkRewardVideoAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onClick(InterstitialAd ad) {
            if (VkRewardVideoAdapter.this.listener != null) {
                VkRewardVideoAdapter.this.listener.onAdClicked();
            }
        }

        @Override
        public void onDismiss(InterstitialAd ad) {
            VkRewardVideoAdapter.this.loaded = false;
            if (VkRewardVideoAdapter.this.listener != null) {
                VkRewardVideoAdapter.this.listener.onAdClosed();
            }
            // Destroying on dismissal means the next show needs a new load.
            VkRewardVideoAdapter.this.destroy();
        }

        @Override
        public void onVideoCompleted(InterstitialAd ad) {
            // Finishing the video ends the busy state; no reward event is sent from this adapter.
            VkRewardVideoAdapter.this.markIdle();
        }

        @Override
        public void onDisplay(InterstitialAd ad) {
            // Clearing loaded on display stops showAd from showing the same ad a second time.
            VkRewardVideoAdapter.this.loaded = false;
            if (VkRewardVideoAdapter.this.listener != null) {
                VkRewardVideoAdapter.this.listener.onAdOpened();
            }
        }
    };
}
