/*
 * Loads and shows AdColony rewarded interstitials. load builds privacy options and configures the
 * SDK once per process with the comma-separated zone ids from config.maioKey. It then requests an
 * ad for the first zone. The listener stores the filled interstitial, stops the base timer and
 * reports to the RecordListener, while show-time events go to the inherited listener. showAd plays
 * the ad when isReady is true, and closing it calls destroy, which releases it and marks the
 * adapter idle.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

/**
 * AdColony Reward Video Ad adapter.
 *
 */

public class AdColonyRewardAdapter extends RewardAdapterBase {
    /**
     * This flag is static, so configure runs across all instances only until it first returns
     * true. A false return leaves the flag unset, and the next load tries again.
     */
    private static boolean configured = false;
    private AdColonyInterstitial interstitial;
    private Activity activity;
    private RecordListener<String> callback;
    /**
     * The anonymous listener reads callback and config when each event fires, so it always reports
     * to the callback stored by the latest load.
     */
    private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            AdColonyRewardAdapter.this.interstitial = adColonyInterstitial;

            // Elapsed time is measured only for a fill; a no-fill leaves the previous elapsed
            // value unchanged.
            AdColonyRewardAdapter.super.stopTimer();

            if (callback != null) {
                callback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);

            if (callback != null) {
                callback.onLoadFailed(config.getAdKey(), "AdcolonyRewardVideoAdapter failed ");
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);

            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);

            if (listener != null) {
                listener.onAdClosed();
            }

            // Destroying on close makes isReady false, so another showAd needs a fresh load.
            destroy();
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);

            if (listener != null) {
                listener.onAdClicked();
            }
        }

    };

    private AdColonyRewardAdapter(Context context) {
        // create checks the type before this cast and the constructor is private, so the cast
        // cannot fail here.
        activity = (Activity) context;
    }

    public static AdColonyRewardAdapter create(Context context) {

        if (!(context instanceof Activity)) {
            return null;
        }

        return new AdColonyRewardAdapter(context);
    }

    @Override
    public void show() {
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.ADCOLONY.getNetworkName();
    }

    @Override
    public void load(final RecordListener<String> callback) {

        if (config == null) return;

        // Both the zone list and the app id are required; otherwise only a warning is logged, and
        // the callback is neither stored nor invoked.
        if (!TextUtils.isEmpty(config.maioKey) && !TextUtils.isEmpty(config.appId)) {
            this.callback = callback;

            AdColonyAppOptions appOption = new AdColonyAppOptions();
            if (OpenUpSDK.isChild()) {
                AdColonyUserMetadata metadata = new AdColonyUserMetadata();
                metadata.setUserAge(OpenUpSDK.getAge());
                appOption.setUserMetadata(metadata);
            }

            // Consent is sent as the string "1" when privacy info was accepted and "0" otherwise.
            // Whether GDPR applies is read from the stored preference under primaryKey05.
            appOption.setGDPRConsentString(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? "1" : "0");
            appOption.setGDPRRequired(PrefsStore.getBoolean(activity, ConfigKeys.primaryKey05));

            if (!configured) {
                // For example, a maioKey of "z1,z2" registers both zones at configure time, while
                // the request below asks only for "z1".
                String[] zoneIdArray = config.maioKey.split(",");
                configured = AdColony.configure(activity, appOption, config.appId, zoneIdArray);
            }

            AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions()
                    .enableConfirmationDialog(false)
                    .enableResultsDialog(false);

            super.startTimer();
            // The timer starts right before the request, so the elapsed time covers only the
            // request and its fill.
            AdColony.requestInterstitial(config.maioKey.split(",")[0], interstitialListener, adColonyAdOptions);
        } else {
            SdkLog.warnMessage("AdcolonyRewardVideoAdapter 配置有错，请检查配置参数");
        }

    }

    @Override
    public boolean isReady() {
        // An interstitial that is still held but expired counts as not ready.
        return interstitial != null && !interstitial.isExpired();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            // A false return from show is reported to the listener as an open failure.
            boolean result = interstitial.show();
            if (!result) {
                if (listener != null) {
                    listener.onAdOpenFailed("Adcolony Video show return false");
                }
            }
        }
    }

    @Override
    public void destroy() {
        // markIdle runs only when an interstitial was held; destroy with nothing loaded leaves the
        // state as it is.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;

            markIdle();
        }
    }
}
