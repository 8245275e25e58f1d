/*
 * Wraps the Mintegral rewarded-video handler for an adapter bound to an Activity. load checks
 * three config fields, then on a throttled runnable either reports an ad that is already ready or
 * moves to a worker thread to run initAndLoad. initAndLoad initializes the SDK once per process
 * and creates the handler the first time it is needed. videoListener sends load results to the
 * stored RecordListener and playback events to the AdEventListener. A close or a show failure
 * calls destroy, which detaches the listener and drops the handler so the next load builds a new
 * one.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.Map;

public class MintegralRewardVideoAdapter extends RewardAdapterBase {

    private Activity activity;
    private MTGRewardVideoHandler rewardVideoHandler;

    /**
     * Static, so it is shared by every adapter. It is set only after sdk.init returns, so an
     * exception during init leaves it false and the next load tries again.
     */
    private static boolean sdkInitialized = false;

    /**
     * Returns null for any context that is not an Activity, because the handler is built from an
     * Activity; callers must handle the null.
     */
    public static MintegralRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new MintegralRewardVideoAdapter(context);
    }

    private MintegralRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdsConsentKeys.MINTEGRAL;
    }

    private RecordListener<String> loadCallback;

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.displayExtra) || TextUtils.isEmpty(config.unitId)) {
            SdkLog.warnMessage("MintegralRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Each load replaces the stored callback, so results always go to the most recent caller.
        this.loadCallback = callback;
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                // A handler still ready from an earlier load is reused: the elapsed time is reset,
                // the listener attached again and success reported without a new request.
                if (isReady()) {
                    MintegralRewardVideoAdapter.super.resetElapsedTime();
                    rewardVideoHandler.setRewardVideoListener(videoListener);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(config.getAdKey());
                    }
                } else {
                    // Loading runs on a worker thread; any throwable, including one from SDK init,
                    // becomes onLoadFailed.
                    ThreadUtils.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MintegralRewardVideoAdapter.super.startTimer();//开始接口请求计时
                                initAndLoad();
                            } catch (Throwable e) {
                                if (loadCallback != null) {
                                    loadCallback.onLoadFailed(config.getAdKey(), "MintegralRewardVideoAdapter failed with throwable: " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void initAndLoad() {
        if (!sdkInitialized) {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Consent is passed as 1 when the privacy info is accepted and 0 otherwise, before the
            // SDK is initialized.
            sdk.setUserPrivateInfoType(activity, "authority_all_info", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);
            Map<String, String> map = sdk.getMTGConfigurationMap(config.appId, config.displayExtra);
            sdk.init(map, activity.getApplicationContext());
            sdkInitialized = true;
        }
        // The handler keeps the unitId it was built with until destroy clears it, so a changed
        // unitId takes effect only after a close or a show failure.
        if (rewardVideoHandler == null) {
            rewardVideoHandler = new MTGRewardVideoHandler(activity, config.unitId);
        }
        rewardVideoHandler.setRewardVideoListener(videoListener);
        rewardVideoHandler.load();// load ad
    }

    @Override
    public boolean isReady() {
        return rewardVideoHandler != null && rewardVideoHandler.isReady();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // The busy mark is cleared by onVideoComplete, or through destroy on close or show
            // failure.
            markBusy();
            rewardVideoHandler.show(config.slotCodeAlt);
        }
    }

    @Override
    public void destroy() {
        markIdle();
        if (rewardVideoHandler != null) {
            // Detaching the listener before the handler is dropped stops late SDK callbacks from
            // reaching this adapter.
            rewardVideoHandler.setRewardVideoListener(null);
            rewardVideoHandler = null;
        }
    }

    @Override
    public void show() {
    }

    private RewardVideoListener videoListener = new RewardVideoListener() {
        // Load success is reported only from this callback; onLoadSuccess below does nothing, so
        // loadCallback hears one success per load.
        @Override
        public void onVideoLoadSuccess(String s) {
            MintegralRewardVideoAdapter.super.stopTimer();//停止接口请求计时
            if (loadCallback != null) {
                loadCallback.onLoaded(MintegralRewardVideoAdapter.this.config.getAdKey());
            }
        }

        @Override
        public void onLoadSuccess(String placementId) {
        }

        @Override
        public void onVideoLoadFail(String reason) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(MintegralRewardVideoAdapter.this.config.getAdKey(), "MintegralRewardVideoAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onAdShow() {
            if (MintegralRewardVideoAdapter.this.listener != null) {
                MintegralRewardVideoAdapter.this.listener.onAdOpened();
            }
        }

        @Override
        public void onEndcardShow(String placementId) {

        }

        @Override
        public void onVideoComplete(String placementId) {
            MintegralRewardVideoAdapter.this.markIdle();
        }

        @Override
        public void onAdClose(boolean isCompleteView, String RewardInfo, float RewardAmount) {
            if (MintegralRewardVideoAdapter.this.listener != null) {
                MintegralRewardVideoAdapter.this.listener.onAdClosed();
            }
            MintegralRewardVideoAdapter.this.destroy();
        }

        @Override
        public void onShowFail(String placementId) {
            if (MintegralRewardVideoAdapter.this.listener != null) {
                MintegralRewardVideoAdapter.this.listener.onAdOpenFailed("Mintegral Video callback with " + placementId);
            }
            MintegralRewardVideoAdapter.this.destroy();
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            if (MintegralRewardVideoAdapter.this.listener != null) {
                MintegralRewardVideoAdapter.this.listener.onAdClicked();
            }
        }
    };
}
