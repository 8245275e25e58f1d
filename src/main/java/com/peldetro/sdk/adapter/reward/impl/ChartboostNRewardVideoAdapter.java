package com.peldetro.sdk.adapter.reward.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adapter.reward.RewardAdapterBase;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adload.RecordListener;

import java.util.HashMap;

/**
 * Chartboost Helium激励视频
 */
public class ChartboostNRewardVideoAdapter extends RewardAdapterBase {

    //Helium SDK是否已启动，插屏共用
    public static boolean initialized;

    private RecordListener<String> callback;
    private HeliumRewardedAd heliumAd;

    private Activity activity;

    private ChartboostNRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static ChartboostNRewardVideoAdapter create(Context context) {
        if (!AdConfigManager.getInstance().adShowEnabled)
            return null;
        if (!(context instanceof Activity))
            return null;
        return new ChartboostNRewardVideoAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.CHARTBOOST_N.getNetworkName();
    }

    @Override
    public void load(final RecordListener<String> loadCallback) {
        if (!AdConfigManager.getInstance().adShowEnabled) {
            SdkLog.warning("ChartboostNRewardVideoAdapter not new_bidding_open, skip load");
            return;
        }
        if (config == null) return;
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.chartboostKey) ||
                TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("ChartboostNRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = loadCallback;
        if (initialized) {
            if (isReady()) {
                super.resetElapsedTime();
                if (loadCallback != null)
                    loadCallback.onLoaded(config.getAdKey());
            } else {
                loadHeliumAd();
            }
        } else {
            HeliumSdk.start(activity, config.appId, config.chartboostKey, new HeliumSdk.HeliumSdkListener() {
                @Override
                public void didInitialize(Error error) {
                    if (error != null) {
                        if (callback != null)
                            callback.onLoadFailed(config.getAdKey(), "ChartboostNRewardVideoAdapter init failed, throwable: " + error.getMessage());
                        initialized = false;
                    } else {
                        HeliumSdk.setSubjectToCoppa(OpenUpSDK.isChild() && AdConfigManager.getInstance().adEnabled);
                        boolean accepted = AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity);
                        HeliumSdk.setSubjectToGDPR(true);
                        HeliumSdk.setUserHasGivenConsent(accepted);
                        initialized = true;
                        loadHeliumAd();
                    }
                }
            });
        }
    }

    private void loadHeliumAd() {
        HeliumSdk.onCreate(activity);
        HeliumSdk.onStart(activity);
        HeliumSdk.onResume(activity);
        heliumAd = new HeliumRewardedAd(config.placementId, heliumListener);
        super.startTimer();
        heliumAd.load();
    }

    @Override
    public void show() {

    }

    @Override
    public boolean isReady() {
        return heliumAd != null && heliumAd.readyToShow();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            HeliumSdk.onCreate(activity);
            HeliumSdk.onStart(activity);
            HeliumSdk.onResume(activity);
            markBusy();
            heliumAd.show();
        }
    }

    @Override
    public void destroy() {
        markIdle();
    }

    private HeliumRewardedAdListener heliumListener = new HeliumRewardedAdListener() {

        @Override
        public void didReceiveWinningBid(String placement, HashMap<String, String> requestParameters) {
            String bidId = FileHelper.toUrlEncodedJson(requestParameters);
            double price = -1.00;
            try {
                price = Double.parseDouble(requestParameters.get("price"));
            } catch (Throwable throwable) {
            }
            if (callback != null)
                callback.onBidLoaded(config.getAdKey(), price, "", bidId);
        }

        @Override
        public void didCache(String placement, Error error) {
            if (error != null) {
                if (callback != null)
                    callback.onLoadFailed(config.getAdKey(), "ChartboostNRewardVideoAdapter failed with message: " + error.getMessage());
            } else {
                ChartboostNRewardVideoAdapter.super.stopTimer();
                if (callback != null)
                    callback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void didShow(String placement, Error error) {
            if (listener == null) return;
            if (error != null) {
                listener.onAdOpenFailed("Helium Video callback with " + error.getMessage());
            } else {
                listener.onAdOpened();
            }
        }

        @Override
        public void didReceiveReward(String placement, String reward) {
            if (listener != null)
                listener.onAdRewarded();
        }

        @Override
        public void didClick(String placement, Error error) {
            if (listener != null)
                listener.onAdClicked();
        }

        @Override
        public void didClose(String placement, Error error) {
            markIdle();
            if (listener != null)
                listener.onAdClosed();
        }
    };
}
