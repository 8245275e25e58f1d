/*
 * Adapts a shared AdManager singleton into a rewarded-video adapter keyed by the slot's code tag.
 * load checks the config and reports an ad the manager already has for that tag right away.
 * Otherwise it either starts the manager's init and defers the slot load to an IO-pool callback,
 * or loads at once, starting the base-class timer before each request. Load results pass through
 * adListener to the caller's loadCallback. showAd registers rewardListener on the manager for one
 * playback, and that listener marks the adapter idle and unregisters on close.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.factory.manager.AdManager;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adload.RecordListener;

public class ChartboostRewardAdapter extends RewardAdapterBase {
    private RecordListener<String> loadCallback;
    private Activity activity;

    /**
     * Returns null for any context that is not an Activity, because the constructor casts it and
     * load later hands that Activity to the manager's init; callers must handle the null.
     */
    public static ChartboostRewardAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new ChartboostRewardAdapter(context);
    }

    private ChartboostRewardAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.CHARTBOOST.getNetworkName();
    }

    @Override
    public void setConfig(AdSourceSlot slot) {
        super.setConfig(slot);
    }

    @Override
    public void load(RecordListener<String> listener) {
        if (config == null) {
            return;
        }
        // Both the app id and the key must be set; otherwise load logs a warning and returns
        // without calling the listener, so the caller gets no result at all.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.chartboostKey)) {
            SdkLog.warnMessage("ChartboostRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // An empty tag is replaced in the config itself, so isReady and showAd later look up and
        // show under "Default".
        if (TextUtils.isEmpty(config.slotCodeTag)) {
            config.slotCodeTag = "Default";
        }
        // Stored before the readiness check so adListener always forwards to the caller of the
        // most recent load.
        loadCallback = listener;
        // An ad the manager already holds for this tag is reported at once after resetting the
        // elapsed time, with no timer and no new request.
        if (isReady()) {
            super.resetElapsedTime();
            if (listener != null) {
                listener.onLoaded(config.getAdKey());
            }
            return;
        }
        if (!AdManager.getInstance().isInitialized()) {
            // The callback runs the slot load on the IO pool and starts the timer there, so the
            // measured time covers the load request and not the SDK init.
            AdManager.getInstance().addCallback(new AdManager.AdManagerCallback() {
                @Override
                public void onInitialized() {
                    ThreadUtils.runOnIoPool(new Runnable() {
                        @Override
                        public void run() {
                            ChartboostRewardAdapter.super.startTimer();
                            AdManager.getInstance().loadSlot(config, adListener, true);
                        }
                    });
                }
            });
            // init is called only after addCallback, so the callback is already registered when
            // init completes.
            AdManager.getInstance().init(activity, config);
        } else {
            super.startTimer();
            AdManager.getInstance().loadSlot(config, adListener, true);
        }
    }

    /**
     * Only a successful load stops the timer; failures and bid results are forwarded unchanged.
     */
    private RecordListener<String> adListener = new RecordListener<String>() {
        @Override
        public void onLoaded(String key) {
            stopTimer();
            if (loadCallback != null) {
                loadCallback.onLoaded(key);
            }
        }

        @Override
        public void onLoadFailed(String key, String reason) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(key, reason);
            }
        }

        @Override
        public void onBidLoaded(String key, double ecpm, String requestId, String payload) {
            if (loadCallback != null) {
                loadCallback.onBidLoaded(key, ecpm, requestId, payload);
            }
        }
    };

    @Override
    public boolean isReady() {
        // Reads config.slotCodeTag, so setConfig must have run first; load has already replaced an
        // empty tag with "Default".
        return AdManager.getInstance().isAvailable(config.slotCodeTag, true);
    }

    @Override
    public void showAd() {
        // Does nothing when no ad is available; the adapter is marked busy before the listener is
        // installed, so it is busy before any event can arrive.
        if (isReady()) {
            markBusy();
            AdManager.getInstance().setListener(rewardListener);
            AdManager.getInstance().showAd(config.slotCodeTag, true);
        }
    }

    /**
     * Installed on the shared manager only while one ad is showing; each event is forwarded to the
     * base-class listener when one is set.
     */
    private AdEventListener rewardListener = new AdEventListener() {
        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            markIdle();
            // After a close the manager stops sending events here, and the show listener is
            // dropped so it receives no later callbacks.
            AdManager.getInstance().setListener(null);
            if (listener != null) {
                listener.onAdClosed();
                listener = null;
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdRewarded() {
            if (listener != null) {
                listener.onAdRewarded();
            }
        }

        @Override
        public void onAdOpenFailed(String errorMessage) {
            // A failed open frees the adapter but leaves this listener registered on the manager.
            markIdle();
            if (listener != null) {
                listener.onAdOpenFailed(errorMessage);
            }
        }
    };

    @Override
    public void destroy() {
        // Only the busy flag is cleared; the shared manager and any ad it holds are left in place.
        markIdle();
    }

    /**
     * Intentionally empty; playback goes through showAd.
     */
    @Override
    public void show() {
    }
}
