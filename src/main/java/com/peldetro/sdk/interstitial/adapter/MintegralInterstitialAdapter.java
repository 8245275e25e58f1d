/*
 * Adapts the Mintegral interstitial video SDK. load validates the app id, display extra and unit
 * id, then schedules a throttled task. If the handler is already ready, the task reports it as
 * loaded. Otherwise, on a worker thread, it initializes the SDK once per process, creates or
 * reuses one video handler for the unit, and starts loading. The shared videoListener forwards
 * load results to the callback from load and show events to the inherited listener. A close or a
 * show failure destroys the handler, so the next load creates a new one.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.Map;

public class MintegralInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Static, so SDK init runs once per process across instances; it is set only after init
     * returns, so an init that throws is retried on the next load.
     */
    private static boolean sdkInitialized;
    private MTGInterstitialVideoHandler videoHandler;
    private RecordListener<String> callback;
    /**
     * create returns null unless the context is an Activity; the Activity is used for consent,
     * init and handler creation.
     */
    private Activity activity;

    public static MintegralInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new MintegralInterstitialAdapter(context);
    }

    private MintegralInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdsConsentKeys.MINTEGRAL;
    }

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.displayExtra) || TextUtils.isEmpty(config.unitId)) {
            SdkLog.warnMessage("MintegralInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = callback;
        // Work is deferred through ThreadUtils.runThrottled, so load returns before any result;
        // the readiness check and reporting happen inside.
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    // The listener is reattached before reporting, so show events of the already
                    // loaded handler reach videoListener without a new load.
                    videoHandler.setInterstitialVideoListener(videoListener);
                    if (MintegralInterstitialAdapter.this.callback != null) {
                        MintegralInterstitialAdapter.this.callback.onLoaded(config.getAdKey());
                    }
                } else {
                    ThreadUtils.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any throwable from logging, init or handler creation is reported as
                            // a load failure instead of escaping the worker thread.
                            try {
                                MintegralInterstitialAdapter.super.logRequest();
                                loadVideo();
                            } catch (Throwable throwable) {
                                if (MintegralInterstitialAdapter.this.callback != null) {
                                    MintegralInterstitialAdapter.this.callback.onLoadFailed(config.getAdKey(), "MintegralInterstitialAdapter failed with throwable: " + throwable.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadVideo() {
        if (!sdkInitialized) {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Privacy consent is passed as 1 when accepted and 0 otherwise, before init.
            sdk.setUserPrivateInfoType(activity, "authority_all_info", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);
            // The configuration map is built from the app id and displayExtra, two of the three
            // values load checked for emptiness.
            Map<String, String> sd = sdk.getMTGConfigurationMap(config.appId, config.displayExtra);
            sdk.init(sd, activity.getApplicationContext());
            sdkInitialized = true;
        }
        // The handler is kept across loads until destroy clears it.
        if (videoHandler == null) {
            videoHandler = new MTGInterstitialVideoHandler(activity, config.unitId);
        }
        // Set on every load because destroy detaches the listener from the handler.
        videoHandler.setInterstitialVideoListener(videoListener);
        videoHandler.load();
    }

    @Override
    public boolean isReady() {
        return videoHandler != null && videoHandler.isReady();
    }

    // Shows the loaded ad.
    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            videoHandler.show();
        }
    }

    @Override
    public void show() {
    }

    // Releases the handler and detaches its listener.
    @Override
    public void destroy() {
        markIdle();
        if (videoHandler != null) {
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }

    InterstitialVideoListener videoListener = new InterstitialVideoListener() {
        // Left empty: success is reported only once the video itself has loaded, in
        // onVideoLoadSuccess.
        @Override
        public void onLoadSuccess(String unitId) {

        }

        @Override
        public void onVideoLoadSuccess(String unitId) {
            if (callback != null) {
                callback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            if (callback != null) {
                callback.onLoadFailed(config.getAdKey(), "MintegralInterstitialAdapter failed with message: " + errorMsg);
            }
        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClose(boolean rewardinfo) {
            if (listener != null) {
                listener.onAdClosed();
            }
            // Closing ends the handler's life: destroy marks the adapter idle and drops the
            // handler.
            destroy();
        }

        @Override
        public void onShowFail(String errorMsg) {
            if (listener != null) {
                listener.onAdOpenFailed("Mintegral Interstitial callback with " + errorMsg);
            }
            // A failed show also discards the handler, so the next load starts a fresh request.
            destroy();
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onVideoComplete(String unitId) {

        }

        @Override
        public void onEndcardShow(String unitId) {

        }
    };
}
