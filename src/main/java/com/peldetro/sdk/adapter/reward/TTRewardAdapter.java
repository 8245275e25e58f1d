/*
 * Loads and shows reward videos through the bytedance open ad SDK. load initializes the SDK with
 * config.appId, creates an ad native bound to the activity, and requests a video for
 * config.slotCode. The returned ad gets an interaction listener that forwards show, click and
 * close to the inherited listener. The callback is told of success only once the video is cached.
 * rewardVideoCached gates isReady: it is cleared on each new load and after each show, and close
 * triggers destroy.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.adload.RecordListener;

/**
 * Chuanshanjia Reward Video Ad adapter.
 *
 */
public class TTRewardAdapter extends RewardAdapterBase {

    private TTRewardVideoAd rewardVideoAd;
    private RecordListener<String> callback;
    private Activity activity;
    /**
     * This flag is true only between onRewardVideoCached and the next load or show. For example, a
     * load followed by the cache event sets it to true, and showAd then sets it back to false.
     */
    private boolean rewardVideoCached = false;

    private TTRewardAdapter(Context context) {
        // create checks the type before this cast and the constructor is private, so the cast
        // cannot fail here.
        activity = (Activity) context;
    }

    public static TTRewardAdapter create(Context context) {

        if (!(context instanceof Activity)) {
            return null;
        }

        return new TTRewardAdapter(context);
    }

    @Override
    public void show() {
    }

    @Override
    public String getPlacementId() {
        return AdsConsentKeys.TT_NAME;
    }

    @Override
    public void load(final RecordListener<String> callback) {

        if (config == null) return;

        // Both the app id and the slot code are required; otherwise only a warning is logged and
        // the callback is neither stored nor invoked.
        if (!TextUtils.isEmpty(config.appId) && !TextUtils.isEmpty(config.slotCode)) {

            this.callback = callback;

            Context context = OpenUpSDK.getContext();
            // The SDK is initialized on every load with the application context, and the package
            // name is used as the app name.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(config.appId)
                    .useTextureView(false)
                    .appName(context.getPackageName())
                    .titleBarTheme(1)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .supportMultiProcess(false)
                    .build());

            // The ad native is created from the activity, which isReady and showAd also rely on.
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(config.slotCode)
                    .setAdCount(2)
                    .setImageAcceptedSize(Integer.parseInt(AppContextProvider.getScreenSize(activity)), Integer.parseInt(AppContextProvider.getScreenSize(activity)))
                    .build();

            // The flag is cleared before the request so that a previously cached video is not
            // reported ready while the new one loads.
            rewardVideoCached = false;
            super.startTimer();
            // Success is reported and the timer stopped only in onRewardVideoCached, not when the
            // ad object arrives, so the elapsed time includes caching.
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (TTRewardAdapter.this.callback != null) {
                        TTRewardAdapter.this.callback.onLoadFailed(config.getAdKey(), "TTRewardVideoAdapter failed with code: " + code + " and message: " + message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // The ad is stored as soon as it arrives, but isReady stays false until the
                    // cache event sets the flag.
                    rewardVideoAd = ad;
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdOpened();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (listener != null) {
                                listener.onAdClosed();
                            }

                            destroy();
                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError() {

                        }

                        // Reward verification is not forwarded, so this adapter never calls
                        // onAdRewarded.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {
                    rewardVideoCached = true;

                    TTRewardAdapter.super.stopTimer();
                    if (TTRewardAdapter.this.callback != null) {
                        TTRewardAdapter.this.callback.onLoaded(config.getAdKey());
                    }
                }

            });
        } else {
            SdkLog.warnMessage("TTRewardVideoAdapter 配置有错，请检查配置参数");
        }

    }

    @Override
    public boolean isReady() {
        // A live activity is also required because the video is shown on it; a finishing activity
        // makes the ad not ready.
        return rewardVideoAd != null && rewardVideoCached
                && activity != null && !activity.isFinishing();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            rewardVideoAd.showRewardVideoAd(activity);
            // Clearing the flag after show blocks a second showAd of the same ad object.
            rewardVideoCached = false;
        }
    }

    @Override
    public void destroy() {
        // The adapter is marked idle unconditionally, and the interaction listener is detached
        // before the ad is dropped so that late events are not forwarded.
        markIdle();

        if (rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }
    }
}
