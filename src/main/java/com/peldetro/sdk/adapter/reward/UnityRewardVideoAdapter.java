/*
 * Sends rewarded ads for a Unity placement through one UnityAdsManager kept in a static field and
 * shared by every adapter. load checks the config and returns at once if the placement is already
 * ready. Otherwise it creates or initializes the shared manager and asks it to load, and
 * adListener passes load, failure and bid results to the stored callback. showAd installs
 * sdkListener on the shared manager; sdkListener forwards playback events to this adapter's
 * listener and removes itself on close.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.factory.unity.UnityAdsManager;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class UnityRewardVideoAdapter extends RewardAdapterBase {

    private Activity activity;
    /**
     * Marked volatile so the double-checked creation in load hands other threads a manager whose
     * init has already run.
     */
    private static volatile UnityAdsManager sharedSdk;

    public static UnityRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new UnityRewardVideoAdapter(context);
    }

    private UnityRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.UNITY.getNetworkName();
    }

    private RecordListener<String> loadCallback;

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("UnityRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // If the placement is already ready, load stops here: the elapsed time is reset and
        // success is reported at once, without asking the manager to load.
        if (isReady()) {
            super.resetElapsedTime();
            if (callback != null) {
                callback.onLoaded(config.getAdKey());
            }
            return;
        }
        // The manager is created once under the UnityAdsManager class lock, and init runs before
        // the manager is stored. If a manager exists but is not initialized, it is initialized
        // again with this adapter's Activity and config.
        if (sharedSdk == null) {
            super.startTimer();
            synchronized (UnityAdsManager.class) {
                if (sharedSdk == null) {
                    UnityAdsManager instance = new UnityAdsManager();
                    instance.init(activity, config);
                    sharedSdk = instance;
                }
            }
        } else if (!sharedSdk.isInitialized()) {
            sharedSdk.init(activity, config);
        }
        super.startTimer();
        // Results come back through adListener, which sends them to whichever loadCallback this
        // adapter stored most recently.
        sharedSdk.load(config, adListener);
    }

    @Override
    public boolean isReady() {
        // Readiness is tracked per placementId on the shared manager, so adapters with the same
        // placement see the same state; config must be set before this is called.
        return sharedSdk != null && sharedSdk.isReady(config.placementId);
    }

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            // The shared manager holds one listener, so setting it at show time sends events to
            // the adapter that is showing.
            sharedSdk.setListener(sdkListener);
            sharedSdk.show(activity, config.placementId);
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        super.setListener(listener);
    }

    @Override
    public void destroy() {
        // Only the busy state is cleared; the shared manager and its loaded ads stay in place.
        markIdle();
    }

    @Override
    public void show() {
    }

    private AdEventListener sdkListener = new AdEventListener() {
        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            // On close the manager listener is removed and this adapter's listener is cleared
            // after it is notified, so a later show needs setListener again to report events.
            markIdle();
            sharedSdk.setListener(null);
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
        public void onAdOpenFailed(String reason) {
            markIdle();
            if (listener != null) {
                listener.onAdOpenFailed(reason);
            }
        }
    };

    private RecordListener<String> adListener = new RecordListener<String>() {
        @Override
        public void onLoaded(String id) {
            UnityRewardVideoAdapter.super.stopTimer();
            if (loadCallback != null) {
                loadCallback.onLoaded(id);
            }
        }

        @Override
        public void onLoadFailed(String id, String reason) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(id, reason);
            }
        }

        // Bid results are passed on unchanged.
        @Override
        public void onBidLoaded(String id, double rate, String requestId, String payload) {
            if (loadCallback != null) {
                loadCallback.onBidLoaded(id, rate, requestId, payload);
            }
        }
    };
}
