/*
 * Loads and shows Pangle full-screen video ads as interstitials. load initializes TTAdSdk on every
 * call, builds an AdSlot from config.slotCode and requests a full-screen video. The load callback
 * stores the ad, sets loaded, and attaches an interaction listener that relays show, click and
 * close events to the inherited listener. isReady requires a stored ad, the loaded flag and a live
 * Activity, and showAd clears loaded so an ad is not shown again until a new load succeeds.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.strings.AdsConsentKeys;

public class TtVideoInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Set by the load callback, and cleared when a load starts or the ad is shown.
     */
    private boolean loaded = false;

    private Activity activity;
    private RecordListener<String> callback;
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Returns null for a non-Activity context, because both the ad native object and
     * showFullScreenVideoAd need the Activity.
     */
    public static TtVideoInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity))
            return null;
        return new TtVideoInterstitialAdapter(context);
    }

    private TtVideoInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdsConsentKeys.PANGLE;
    }

    @Override
    public void load(final RecordListener<String> loadCallback) {
        if (config == null) return;
        // appId and slotCode are both required; without them load returns and the callback is
        // never called.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.slotCode)) {
            SdkLog.warnMessage("TTVideoInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = loadCallback;
        Context context = OpenUpSDK.getContext();
        // The SDK is initialized on each load, using the application context and the package name
        // as the app name.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(config.appId)
                .useTextureView(false)
                .appName(context.getPackageName())
                .titleBarTheme(1)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .supportMultiProcess(false)
                .build());
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Both image dimensions come from AppContextProvider.getAdSize parsed as an integer. A
        // non-numeric value throws NumberFormatException out of load before any request or
        // callback.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.slotCode)
                .setAdCount(2)
                .setImageAcceptedSize(Integer.parseInt(AppContextProvider.getAdSize(activity)), Integer.parseInt(AppContextProvider.getAdSize(activity)))
                .build();
        // Cleared before the request so a stale ad is not reported ready while the new one loads;
        // an error then leaves it false.
        loaded = false;
        super.logRequest();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null)
                    callback.onLoadFailed(config.getAdKey(), "TTVideoInterstitialAdapter failed with code: " + code + " and message: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                fullScreenVideoAd = ttFullScreenVideoAd;
                // Readiness is set in this load callback; the cached callback below does not
                // change it.
                loaded = true;
                if (callback != null)
                    callback.onLoaded(config.getAdKey());
                // The interaction listener is attached to each ad as it loads, so display events
                // come from the ad that was just stored.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null)
                            listener.onAdOpened();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null)
                            listener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null)
                            listener.onAdClosed();
                        // Destroying after the close detaches this listener and drops the used ad.
                        destroy();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isReady() {
        // A finishing Activity makes the ad unavailable even when it loaded, because showing needs
        // that Activity.
        return fullScreenVideoAd != null && loaded && activity != null && !activity.isFinishing();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            // Cleared after show so a second showAd call cannot replay the same ad.
            loaded = false;
        }
    }

    @Override
    public void destroy() {
        // loaded is left as it is here, but isReady is still false once the ad object is cleared.
        markIdle();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(null);
            fullScreenVideoAd = null;
        }
    }
}
