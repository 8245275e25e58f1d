/*
 * Adapts the maio SDK to RewardAdapterBase for one zone id taken from config.maioKey. The static
 * initialized flag makes the first load call MaioAds.init with a new listener; later loads only
 * replace the SDK listener and report success at once if the zone can already show. Availability
 * arrives through onChangedCanShow, and display events are forwarded only when they concern this
 * adapter's zone. Load results are keyed as config.network + "_" + zone.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

public class MaioRewardVideoAdapter extends RewardAdapterBase {

    private Activity activity;
    private String zoneId;
    /**
     * Static, so MaioAds.init runs only once, for whichever instance loads first.
     */
    private static boolean initialized = false;

    public static MaioRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new MaioRewardVideoAdapter(context);
    }

    private MaioRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.MAIO.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> loadCallback) {
        if (config == null) {
            return;
        }
        // A maioKey of "0" counts as missing; load then returns without a callback.
        if (TextUtils.isEmpty(config.maioKey) || config.maioKey.equals("0")) {
            SdkLog.warnMessage("");
            return;
        }
        zoneId = config.maioKey;
        // Built anew on each load and bound to that call's loadCallback, so after
        // setMaioAdsListener only the latest caller gets results.
        MaioAdsListener adsListener = new MaioAdsListener() {
            @Override
            public void onInitialized() {

            }

            @Override
            public void onChangedCanShow(String s, boolean canShow) {
                // Only a change to showable is reported, e.g. network "X" and zone "Z1" give the
                // key "X_Z1"; changes to not showable are ignored.
                if (canShow) {
                    MaioRewardVideoAdapter.super.stopTimer();
                    if (loadCallback != null) {
                        loadCallback.onLoaded(config.network + "_" + s);
                    }
                }
            }

            @Override
            public void onOpenAd(String s) {
                // Events for other zones are dropped.
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                }
            }

            @Override
            public void onStartedAd(String s) {
            }

            @Override
            public void onFinishedAd(int playtime, boolean skipped, int duration, String s) {
                // The reward is forwarded whenever the zone matches, whatever the skipped flag
                // says.
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (listener != null) {
                        listener.onAdRewarded();
                    }
                }
            }

            @Override
            public void onClosedAd(String s) {
                // Marks idle before the zone check, so a close in any zone frees the adapter.
                markIdle();
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            }

            @Override
            public void onClickedAd(String s) {
                if (!TextUtils.isEmpty(zoneId) && zoneId.equals(s)) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason, String s) {
                // Failures are not filtered by zone and are always reported as load failures.
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(config.network + "_" + s, "MaioRewardVideoAdapter failed with message: " + failNotificationReason);
                }
            }
        };
        // On later loads no timer starts and no request is made; if the zone cannot show yet,
        // success waits for onChangedCanShow.
        if (initialized) {
            MaioAds.setMaioAdsListener(adsListener);
            if (isReady() && loadCallback != null) {
                loadCallback.onLoaded(config.network + "_" + zoneId);
            }
            return;
        }
        if (!initialized) {
            initialized = true;
            super.startTimer();
            MaioAds.init(activity, config.appId, adsListener);
        }
    }

    @Override
    public boolean isReady() {
        // Any Throwable from canShow makes the adapter report not ready.
        try {
            return MaioAds.canShow(zoneId);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void showAd() {
        if (isReady()) {
            super.markBusy();
            MaioAds.show(zoneId);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {
        super.markIdle();
    }
}
