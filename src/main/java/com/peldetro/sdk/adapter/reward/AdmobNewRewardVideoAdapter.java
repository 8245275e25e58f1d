/*
 * Wraps the Google Mobile Ads RewardedAd API behind the RewardAdapterBase contract. load builds an
 * AdRequest with privacy and child extras, then, inside a throttled runnable, initializes
 * MobileAds when an appId is set, creates a RewardedAd and starts loading; adLoadCallback reports
 * the outcome to the RecordListener. The isLoaded and loading flags are shared by load, both
 * callbacks and isReady, and showAd does nothing until isReady is true. While the ad is displayed,
 * rewardCallback forwards events to the inherited listener, and trackClick turns ForegroundMonitor
 * time updates into click reports.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.screen.ForegroundMonitor;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.net.URLEncoder;
import java.util.HashMap;

public class AdmobNewRewardVideoAdapter extends RewardAdapterBase {

    private Activity activity;
    private RewardedAd rewardedAd;
    /**
     * Replaced on every load that passes the config checks, even while a load is running, so the
     * in-flight load reports to the newest caller.
     */
    private RecordListener<String> callback;
    /**
     * True only from onRewardedAdLoaded until the ad opens, closes, fails to show or a new load
     * starts; isReady depends on it.
     */
    private boolean isLoaded = false;
    /**
     * Set just before the throttled load is scheduled and cleared by either load callback or by a
     * thrown exception, so that overlapping loads are skipped.
     */
    private boolean loading = false;

    private AdmobNewRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            loading = false;
            isLoaded = true;
            AdmobNewRewardVideoAdapter.super.stopTimer();
            if (callback != null) {
                callback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int i) {
            loading = false;
            isLoaded = false;
            if (callback != null) {
                callback.onLoadFailed(config.getAdKey(), "AdmobNewRewardVideoAdapter failed with code: " + i);
            }
        }
    };

    /**
     * Opening the ad clears isLoaded, so one loaded RewardedAd is shown at most once, and it
     * starts click tracking through trackClick.
     */
    private RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            trackClick();
            isLoaded = false;
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            markIdle();
            isLoaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
            // Stops ForegroundMonitor 1500 ms after close, which ends the click tracking started
            // in onRewardedAdOpened.
            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ForegroundMonitor.stop();
                }
            }, 1500);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            if (listener != null) {
                listener.onAdRewarded();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int i) {
            isLoaded = false;
            markIdle();
            if (listener != null) {
                listener.onAdOpenFailed("Admob_new Video callback with " + i);
            }
        }
    };

    /**
     * Returns null for any non-Activity context, so callers must check the result before using it.
     */
    public static AdmobNewRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new AdmobNewRewardVideoAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.ADMOB_NEW.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> callback) {
        // With no config or no slotCode, load returns without calling the callback, so the caller
        // gets neither a loaded nor a failed result.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.slotCode)) {
            SdkLog.warnMessage("");
            return;
        }
        this.callback = callback;
        // A load already in progress is not restarted; only the callback was swapped above.
        if (loading) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("_noRefresh", true);
        // When privacy info is not accepted, the request carries the npa extra with the value "1".
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
            bundle.putString("npa", "1");
        }
        final AdRequest adRequest;
        final AdRequest.Builder builder = new AdRequest.Builder();
        // For child users, the ad content rating extra is set to "G" and the builder is tagged for
        // child-directed treatment.
        if (OpenUpSDK.isChild()) {
            bundle.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        adRequest = builder.build();
        isLoaded = false;
        loading = true;
        // Any Throwable from initialization, construction or loadAd clears loading and is reported
        // as a load failure that carries its message, while isLoaded stays false.
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(config.appId)) {
                        MobileAds.initialize(activity, config.appId);
                    }
                    // A new RewardedAd is created on every load, replacing any earlier instance.
                    rewardedAd = new RewardedAd(activity, config.slotCode);
                    AdmobNewRewardVideoAdapter.super.startTimer();
                    rewardedAd.loadAd(adRequest, adLoadCallback);
                } catch (Throwable throwable) {
                    loading = false;
                    if (callback != null) {
                        callback.onLoadFailed(config.getAdKey(), "AdmobNewRewardVideoAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && isLoaded;
    }

    @Override
    public void showAd() {
        try {
            if (isReady()) {
                // Marks the adapter busy before showing; onRewardedAdClosed and
                // onRewardedAdFailedToShow mark it idle again.
                markBusy();
                rewardedAd.show(activity, rewardCallback);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {
        super.markIdle();
    }

    /**
     * Records the open time; every onTimeUpdate fires onAdClicked and reports __open_to_click as
     * the elapsed milliseconds, e.g. opened at 10000 and updated at 12500 gives "2500". Errors
     * while building or sending the report are swallowed.
     */
    private void trackClick() {
        final long timeMillis = System.currentTimeMillis();
        ForegroundMonitor.start(new ForegroundMonitor.Listener() {
            @Override
            public void onTimeUpdate(long currentTime) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (null != config) {
                        // The ad unit id is encoded with the charset named by
                        // ConfigKeys.quinaryKey08 and is added only when config is present.
                        hashMap.put(AdsConsentKeys.KEY_AD_UNIT_ID, URLEncoder.encode(config.displayKey, ConfigKeys.quinaryKey08));
                    }
                    hashMap.put(AdsConsentKeys.KEY_REQUEST_ID, getRequestId());
                    hashMap.put("__open_to_click", "" + (currentTime - timeMillis));
                    AdInfoReporter.create().withReportKey("_NEW_RDA_N_CLICK").addHashParams(hashMap).report();
                } catch (Throwable t) {
                }
            }
        });
    }
}
