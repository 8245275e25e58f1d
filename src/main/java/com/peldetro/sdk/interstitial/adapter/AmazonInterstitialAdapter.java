/*
 * Wraps the Amazon interstitial SDK as an interstitial adapter. load registers the app key from
 * the inherited config and builds one InterstitialAd on first use. Its listener sends load results
 * to the RecordListener passed to load, and sends dismissal to the inherited event listener.
 * showAd acts only once the ad reports ready. Dismissal or destroy drops the ad, so the next load
 * builds a new one.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class AmazonInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Created lazily in load and cleared by destroy; null means no ad is held.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced on every load, so events from any pending request go to the most recent callback.
     */
    private RecordListener<String> loadCallback;

    public static AmazonInterstitialAdapter create(Context context) {
        return new AmazonInterstitialAdapter(context);
    }

    private AmazonInterstitialAdapter(Context context) {
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.AMAZON.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> callback) {
        // With no config, or with an empty app id, load returns silently and the callback is never
        // invoked.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId)) {
            SdkLog.warnMessage("AmazonInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;
        // Set on every load, before the ad is built or requested.
        AdRegistration.setAppKey(config.appId);
        // The listener is attached only when the ad is created; it reads loadCallback when each
        // event fires, so a reused ad still reports to the latest callback.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(OpenUpSDK.getContext());
            interstitialAd.setListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    if (loadCallback != null) {
                        // Results are keyed by config.getAdKey(), not by the placement id used for
                        // logging.
                        loadCallback.onLoaded(config.getAdKey());
                    }
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(config.getAdKey(), "AmazonInterstitialAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {

                }

                @Override
                public void onAdCollapsed(Ad ad) {

                }

                @Override
                public void onAdDismissed(Ad ad) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    // Dismissal ends the ad's life: destroy nulls it so a later load creates a
                    // fresh one.
                    destroy();
                }
            });
        }
        super.logRequest();
        interstitialAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    // Shows the loaded ad.
    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            // This SDK reports a failed show through the return value, so only false is turned
            // into onAdOpenFailed.
            boolean result = interstitialAd.showAd();
            if (!result && listener != null) {
                listener.onAdOpenFailed("Amazon Interstitial showAdIL return false");
            }
        }
    }

    @Override
    public void show() {
    }

    // Releases the ad and detaches its listener.
    @Override
    public void destroy() {
        // The listener is detached before the reference is dropped, so the discarded ad holds no
        // path back into this adapter.
        markIdle();
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }
}
