/*
 * Plays Vungle rewarded video through one VungleManager kept in a static field and shared by every
 * instance. load checks the config, takes the placement id from config.ironsourceId, and then does
 * one of three things. It reports an ad that is already playable, starts the manager's init with
 * initCallback continuing into loadAd, or loads directly. Load results flow through adListener to
 * the caller, while showAd installs rewardListener on the shared manager for one playback, and it
 * removes itself on close.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.factory.manager.VungleManager;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;
import com.vungle.warren.InitCallback;

public class VungleRewardAdapter extends RewardAdapterBase {
    /**
     * volatile so a manager published by one thread is seen by every other thread that reads the
     * field.
     */
    private static volatile VungleManager sharedManager;
    private RecordListener<String> loadCallback;
    private Context appContext;
    private String placementId;

    private VungleRewardAdapter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static VungleRewardAdapter create(Context context) {
        return new VungleRewardAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.VUNGLE.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> recordListener) {
        if (config == null) {
            return;
        }
        // Both ids are required, and ironsourceId also serves as the placement id for readiness
        // checks and playback.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.ironsourceId)) {
            SdkLog.warnMessage("VungleRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = recordListener;
        this.placementId = config.ironsourceId;
        try {
            // An ad that can already play is reported at once after resetting the elapsed time,
            // with no timer and no load.
            if (isReady()) {
                super.resetElapsedTime();
                if (recordListener != null) {
                    recordListener.onLoaded(config.getAdKey());
                }
            } else if (sharedManager == null || !sharedManager.isInitialized()) {
                if (sharedManager == null) {
                    // The new manager is configured and its init started before it is stored in
                    // the static field, so other threads never see a manager without its init
                    // callback.
                    synchronized (VungleManager.class) {
                        VungleManager manager = new VungleManager();
                        manager.setInitCallback(initCallback);
                        manager.init(appContext, config);
                        sharedManager = manager;
                    }
                } else {
                    // An existing manager that has not finished init gets this adapter's callback
                    // and another init attempt.
                    sharedManager.setInitCallback(initCallback);
                    sharedManager.init(appContext, config);
                }
            } else {
                loadAd();
            }
        } catch (Throwable throwable) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(),
                        "VungleRewardVideoAdapter init exception: " + throwable);
            }
        }
    }

    private InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            loadAd();
        }

        @Override
        public void onError(Throwable throwable) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(),
                        "VungleRewardVideoAdapter init failed, throwable: " + throwable);
            }
        }

        @Override
        public void onAutoCacheAdAvailable(String placementReferenceId) {
            // An auto-cached ad is reported as loaded with the key network + "_" + reference id,
            // e.g. network "N" and id "P1" give "N_P1"; here the elapsed time is reset rather than
            // the timer stopped.
            VungleRewardAdapter.super.resetElapsedTime();
            if (loadCallback != null) {
                loadCallback.onLoaded(config.network + "_" + placementReferenceId);
            }
        }
    };

    private void loadAd() {
        try {
            // Requires sharedManager to be non-null; it is reached only after init succeeds or
            // when the manager is already initialized.
            super.startTimer();
            sharedManager.load(config, adListener);
        } catch (Throwable throwable) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(),
                        "VungleRewardVideoAdapter failed, throwable: " + throwable);
            }
        }
    }

    private RecordListener<String> adListener = new RecordListener<String>() {
        @Override
        public void onLoaded(String key) {
            // Only a successful load stops the timer; failures and bid results are forwarded
            // unchanged.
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
        // Stays false until a manager exists; after that, the shared manager is asked about this
        // adapter's placement id.
        return sharedManager != null && sharedManager.canPlay(placementId);
    }

    @Override
    public void showAd() {
        // Does nothing when the placement cannot play; the adapter is marked busy before the
        // listener is installed.
        if (isReady()) {
            markBusy();
            sharedManager.setListener(rewardListener);
            sharedManager.play(placementId);
        }
    }

    private AdEventListener rewardListener = new AdEventListener() {
        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            // After a close the shared manager stops sending events here, and the show listener is
            // dropped so it receives no later callbacks.
            markIdle();
            sharedManager.setListener(null);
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
            // A failed open frees the adapter but leaves this listener on the shared manager.
            markIdle();
            if (listener != null) {
                listener.onAdOpenFailed(errorMessage);
            }
        }
    };

    @Override
    public void destroy() {
        // Only the busy flag is cleared; the shared manager stays alive for every other instance.
        markIdle();
    }

    /**
     * Intentionally empty; playback goes through showAd.
     */
    @Override
    public void show() {
    }
}
