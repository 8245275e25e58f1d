/*
 * Loads and shows Chartboost interstitials through the shared AdManager singleton rather than
 * calling the network SDK directly. load makes sure AdManager is initialized, deferring the slot
 * load to an initialization callback when needed. AdManager reports results to chartboostCallback,
 * which forwards them to the caller's RecordListener. At show time, helperListener is installed on
 * AdManager to relay display events to the inherited listener, and it is removed again on close;
 * isReady reads config, so config must be set before it is called.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.factory.manager.AdManager;
import com.peldetro.sdk.adload.RecordListener;

public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter {

    private RecordListener<String> callback;
    private Activity activity;

    /**
     * Returns null for a non-Activity context, because AdManager.init needs the Activity kept by
     * the constructor.
     */
    public static ChartboostInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity))
            return null;
        return new ChartboostInterstitialAdapter(context);
    }

    private ChartboostInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.CHARTBOOST.getNetworkName();
    }

    @Override
    public void load(final RecordListener<String> loadCallback) {
        if (config == null) return;
        // appId and chartboostKey are both required. An empty placement is not an error; it is
        // replaced below.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.chartboostKey)) {
            SdkLog.warnMessage("ChartboostInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            // Writes the default back into the shared config object, so isReady and showAd later
            // query the same "Default" placement.
            config.placementId = "Default";
        }
        this.callback = loadCallback;
        // A placement AdManager already holds is reported as loaded at once, with no new request
        // and no request logged.
        if (isReady()) {
            if (callback != null)
                callback.onLoaded(config.getAdKey());
        } else {
            if (!AdManager.getInstance().isInitialized()) {
                // The callback is registered before init so it is in place whenever initialization
                // finishes; it then logs the request and loads the slot on the IO pool.
                AdManager.getInstance().addCallback(new AdManager.AdManagerCallback() {
                    @Override
                    public void onInitialized() {
                        ThreadUtils.runOnIoPool(new Runnable() {
                            @Override
                            public void run() {
                                ChartboostInterstitialAdapter.this.logRequest();
                                AdManager.getInstance().loadSlot(config, chartboostCallback, false);
                            }
                        });
                    }
                });
                AdManager.getInstance().init(activity, config);
            } else {
                super.logRequest();
                AdManager.getInstance().loadSlot(config, chartboostCallback, false);
            }
        }
    }

    @Override
    public void show() {

    }

    @Override
    public boolean isReady() {
        // The false flag matches the one passed to loadSlot and showAd, so all three refer to the
        // same kind of slot.
        return AdManager.getInstance().isAvailable(config.placementId, false);
    }

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            // AdManager holds a single listener, so this adapter installs its own just before
            // showing in order to receive that show's events.
            AdManager.getInstance().setListener(helperListener);
            AdManager.getInstance().showAd(config.placementId, false);
        }
    }

    @Override
    public void destroy() {
        markIdle();
    }

    private RecordListener<String> chartboostCallback = new RecordListener<String>() {

        @Override
        public void onLoaded(String place) {
            // The place string comes from AdManager and is forwarded unchanged, not replaced with
            // config.getAdKey().
            if (callback != null)
                callback.onLoaded(place);
        }

        @Override
        public void onLoadFailed(String place, String message) {
            if (callback != null)
                callback.onLoadFailed(place, message);
        }

        @Override
        public void onBidLoaded(String place, double price, String requestId, String payload) {
            if (callback != null)
                callback.onBidLoaded(place, price, requestId, payload);
        }
    };

    private AdEventListener helperListener = new AdEventListener() {

        @Override
        public void onAdOpened() {
            if (listener != null) listener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            // Closing frees the adapter and detaches it from AdManager. It also drops the listener
            // after notifying it, so later events for this show are not forwarded.
            markIdle();
            AdManager.getInstance().setListener(null);
            if (listener != null) {
                listener.onAdClosed();
                listener = null;
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) listener.onAdClicked();
        }

        @Override
        public void onAdRewarded() {
            if (listener != null) listener.onAdRewarded();
        }

        @Override
        public void onAdOpenFailed(String log) {
            // A failed open frees the adapter but leaves helperListener installed on AdManager.
            markIdle();
            if (listener != null) listener.onAdOpenFailed(log);
        }
    };

}
