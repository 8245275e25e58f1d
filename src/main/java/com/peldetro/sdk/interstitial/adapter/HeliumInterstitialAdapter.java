/*
 * Loads and shows Chartboost Helium interstitials, starting the Helium SDK on first use. Whether
 * the SDK has started is tracked in the static ChartboostNRewardVideoAdapter.initialized flag, so
 * this adapter and that reward adapter share one start. Until the flag is set, load calls
 * HeliumSdk.start and applies COPPA and GDPR settings in its callback before loading. loadHeliumAd
 * replaces heliumAd on every call, and heliumListener turns Helium's bid, cache, show and close
 * callbacks into calls on the load callback and the inherited listener.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAdListener;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adapter.reward.impl.ChartboostNRewardVideoAdapter;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adload.RecordListener;

import java.util.HashMap;

public class HeliumInterstitialAdapter extends BaseInterstitialAdapter {

    private RecordListener<String> callback;
    private HeliumInterstitialAd heliumAd;

    private Activity activity;

    private HeliumInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null when ad showing is disabled or the context is not an Activity, since the
     * Activity is needed for HeliumSdk.start and the lifecycle calls.
     */
    public static HeliumInterstitialAdapter create(Context context) {
        if (!AdConfigManager.getInstance().adShowEnabled)
            return null;
        if (!(context instanceof Activity))
            return null;
        return new HeliumInterstitialAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.CHARTBOOST_N.getNetworkName();
    }

    @Override
    public void load(final RecordListener<String> loadCallback) {
        // Checked again at load time, because create only saw the setting's value when the adapter
        // was built.
        if (!AdConfigManager.getInstance().adShowEnabled) {
            SdkLog.warning("HeliumInterstitialAdapter not new_bidding_open, skip load");
            return;
        }
        if (config == null) return;
        // appId and chartboostKey are needed for HeliumSdk.start, and placementId for the ad
        // itself. Any one missing aborts the load without a callback.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.chartboostKey) ||
                TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("HeliumInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = loadCallback;
        if (ChartboostNRewardVideoAdapter.initialized) {
            // Once the SDK has started, an ad that is still ready is reported as loaded without a
            // new request.
            if (isReady()) {
                if (loadCallback != null)
                    loadCallback.onLoaded(config.getAdKey());
            } else {
                loadHeliumAd();
            }
        } else {
            HeliumSdk.start(activity, config.appId, config.chartboostKey, new HeliumSdk.HeliumSdkListener() {
                @Override
                public void didInitialize(Error error) {
                    // A start error is reported as a load failure and leaves the shared flag
                    // false, so the next load tries HeliumSdk.start again.
                    if (error != null) {
                        if (callback != null)
                            callback.onLoadFailed(config.getAdKey(), "HeliumInterstitialAdapter init failed, throwable: " + error.getMessage());
                        ChartboostNRewardVideoAdapter.initialized = false;
                    } else {
                        // COPPA applies only when the user is a child and ads are enabled;
                        // otherwise it is explicitly turned off.
                        if (OpenUpSDK.isChild() && AdConfigManager.getInstance().adEnabled) {
                            HeliumSdk.setSubjectToCoppa(true);
                        } else {
                            HeliumSdk.setSubjectToCoppa(false);
                        }
                        // GDPR is set to apply in both branches; only the consent value follows
                        // whether the privacy info was accepted.
                        if (AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
                            HeliumSdk.setSubjectToGDPR(true);
                            HeliumSdk.setUserHasGivenConsent(true);
                        } else {
                            HeliumSdk.setSubjectToGDPR(true);
                            HeliumSdk.setUserHasGivenConsent(false);
                        }
                        // The flag is set before loading, so later loads from either adapter skip
                        // HeliumSdk.start.
                        ChartboostNRewardVideoAdapter.initialized = true;
                        loadHeliumAd();
                    }
                }
            });
        }
    }

    /**
     * Each call logs a request and replays the create, start and resume lifecycle calls with the
     * stored Activity. It then replaces heliumAd, so any previous unshown ad is dropped.
     */
    private void loadHeliumAd() {
        super.logRequest();
        HeliumSdk.onCreate(activity);
        HeliumSdk.onStart(activity);
        HeliumSdk.onResume(activity);
        heliumAd =  new HeliumInterstitialAd(config.placementId, heliumListener);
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
            // The lifecycle calls are repeated before show, using the same Activity as the load.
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

    private HeliumInterstitialAdListener heliumListener = new HeliumInterstitialAdListener() {

        @Override
        public void didReceiveWinningBid(String placement, HashMap<String, String> requestParameters) {
            // The whole parameter map is encoded as the bid payload, and the price is read from
            // its "price" entry.
            String bidId = FileHelper.toUrlEncodedJson(requestParameters);
            // Stays -1.00 when "price" is missing or not a number, because parseDouble throws and
            // the error is swallowed. For example, "0.85" gives 0.85, while a missing entry gives
            // -1.0.
            double price = -1.00;
            try {
                String strEcpm = requestParameters.get("price");
                price = Double.parseDouble(strEcpm);
            } catch (Throwable throwable) {
            }
            // No request id is available here, so an empty string is passed.
            if (callback!= null)
                callback.onBidLoaded(config.getAdKey(), price, "", bidId);
        }

        @Override
        public void didShow(String placement, Error error) {
            // A show error is reported as an open failure carrying Helium's message; otherwise the
            // ad is reported as opened.
            if (error != null) {
                if (listener != null)
                    listener.onAdOpenFailed("Helium Interstitial callback with "  + error.getMessage());
            } else {
                if (listener != null)
                    listener.onAdOpened();
            }
        }

        @Override
        public void didClose(String placement, Error error) {
            // The adapter is freed on every close, whether or not Helium passed an error.
            markIdle();
            if (listener != null)
                listener.onAdClosed();
        }

        @Override
        public void didCache(String placement, Error error) {
            // didCache carries the load result: an error becomes onLoadFailed, and success becomes
            // onLoaded with the config ad key.
            if (error != null) {
                if (callback != null)
                    callback.onLoadFailed(config.getAdKey(), "HeliumInterstitialAdapter failed with message: " + error.getMessage());
            } else {
                if (callback != null)
                    callback.onLoaded(config.getAdKey());
            }
        }
    };

}
