/*
 * Loads and shows AppLovin incentivized interstitials. load sets the age-restriction and consent
 * flags and picks an SDK instance, either the default one or one keyed by config.displayAlt. It
 * then creates an interstitial for the zone in config.maioKey, or without a zone when that is
 * empty, and preloads it. The load listener filters results by zone and reports to the stored
 * callback, while the display and click listeners forward show-time events to the inherited
 * listener. Hiding the ad calls destroy, which drops the reference so isReady is false until the
 * next load.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

/**
 * Applovin Reward Video Ad adapter.
 *
 */
public class ApplovinRewardAdapter extends RewardAdapterBase {

    private AppLovinIncentivizedInterstitial incentivizedAd;
    private String zoneId;
    private Context context;
    private RecordListener<String> callback;
    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // An empty zoneId accepts any ad; otherwise ads for other zones are ignored. For
            // example, with zoneId "A", an ad from zone "B" triggers neither stopTimer nor the
            // callback.
            if (TextUtils.isEmpty(zoneId) || zoneId.equals(appLovinAd.getZoneId())) {
                ApplovinRewardAdapter.super.stopTimer();

                if (callback != null) {
                    callback.onLoaded(config.getAdKey());
                }
            }
        }

        // Failures are not filtered by zone, and they do not stop the timer.
        @Override
        public void failedToReceiveAd(int i) {
            if (callback != null) {
                callback.onLoadFailed(config.getAdKey(), "ApplovinRewardVideoAdapter failed with code: " + i);
            }
        }
    };
    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            if (listener != null) {
                listener.onAdClosed();
            }
            destroy();
        }
    };
    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    };

    private ApplovinRewardAdapter(Context context) {
        this.context = context;
    }

    public static ApplovinRewardAdapter create(Context context) {

        return new ApplovinRewardAdapter(context);
    }

    @Override
    public void show() {
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.APPLOVIN.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> callback) {

        if (config == null) return;

        this.callback = callback;

        // Both privacy flags are applied on every load, before the SDK instance is obtained.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(OpenUpSDK.isChild(), context);
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);

        AppLovinSdk sdk = null;
        // An empty displayAlt uses the default SDK instance; otherwise an instance is obtained for
        // that key with new default settings.
        if (TextUtils.isEmpty(config.displayAlt)) {
            sdk = AppLovinSdk.getInstance(context);
        } else {
            sdk = AppLovinSdk.getInstance(config.displayAlt, new AppLovinSdkSettings(), context);
        }

        if (sdk != null) {
            zoneId = config.maioKey;
            if (TextUtils.isEmpty(zoneId)) {
                incentivizedAd = AppLovinIncentivizedInterstitial.create(sdk);
            } else {
                incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, sdk);
            }

            // If create returns null, load ends without starting the timer or invoking the
            // callback.
            if (incentivizedAd != null) {
                super.startTimer();
                incentivizedAd.preload(loadListener);
            }
        } else {
            // A null SDK is reported at once as a load failure, and the timer is never started.
            if (callback != null) {
                callback.onLoadFailed(config.getAdKey(), "ApplovinRewardVideoAdapter failed  with message: sdk is null");
            }
        }
    }

    @Override
    public boolean isReady() {
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            // config.placementId is passed as the placement, and the two null arguments leave
            // their listener slots empty, so only display and click events are forwarded.
            incentivizedAd.show(context, config.placementId, null, null, displayListener, clickListener);
        }
    }

    @Override
    public void destroy() {
        // Only the reference is dropped, which is enough to make isReady return false.
        if (incentivizedAd != null) {
            incentivizedAd = null;
        }
    }
}
