/*
 * Drives IronSource demand-only rewarded video for one instance id taken from config. The static
 * initialized flag is shared by all adapter instances, so initISDemandOnly runs once per process,
 * while the demand-only listener is re-registered on every load so that its callbacks update this
 * adapter's loading and callback fields. Display events go to the static listener in
 * AdAdapterHolder rather than to the base-class field: setListener stores it there and destroy
 * clears it. Load results are keyed as the network name + "_r_" + instanceId.
 */
package com.peldetro.sdk.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.StoragePaths;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.AdAdapterHolder;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class IronSourceRewardVideoAdapter extends RewardAdapterBase {

    private Activity activity;
    /**
     * Set by load from config.ironsourceId, or "0" when that is empty; isReady and showAd use it
     * as well.
     */
    private String instanceId;

    private RecordListener<String> callback;

    private boolean loading = false;
    /**
     * Static, so it stays true for later adapter instances once any instance has initialized
     * IronSource.
     */
    private static boolean initialized = false;
    /**
     * The instanceId argument of these callbacks is not compared with this adapter's field; every
     * event goes to whichever listener AdAdapterHolder holds at that moment.
     */
    private ISDemandOnlyRewardedVideoListener demandOnlyListener = new ISDemandOnlyRewardedVideoListener() {
        /**
         * The Rewarded Video ad view has opened.
         */
        public void onRewardedVideoAdOpened(String instanceId) {
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdOpened();
            }
        }

        /**
         * The Rewarded Video ad view is closed.
         */
        public void onRewardedVideoAdClosed(String instanceId) {
            markIdle();
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdClosed();
            }
        }

        /**
         * The user is rewarded.
         */
        public void onRewardedVideoAdRewarded(String instanceId) {
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdRewarded();
            }
        }

        /**
         * The Rewarded Video ad failed to show and gives an error message.
         */
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            markIdle();
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdOpenFailed("Ironsource Video callback with " + error.getErrorMessage());
            }
        }

        /**
         * Invoked when the RewardedVideo clicked
         */
        public void onRewardedVideoAdClicked(String instanceId) {
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdClicked();
            }
        }

        /**
         Invoked when the RewardedVideo ad view has loaded successfully
         */
        @Override
        public void  onRewardedVideoAdLoadSuccess(String instanceId) {
            // Stops the timer and reports success only if IronSource also says the instance is
            // available; otherwise the callback receives nothing.
            loading = false;

            IronSourceRewardVideoAdapter.super.stopTimer();
            if (callback == null) {
                return;
            }
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                callback.onLoaded(AdNetwork.IRONSOURCE.getNetworkName() + "_r_" + instanceId);
            }
        }


        /**
         Invoked when the RewardedVideo ad failed to load
         @param error - A description of error
         */
        @Override public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            loading = false;
            if (callback != null) {
                callback.onLoadFailed(AdNetwork.IRONSOURCE.getNetworkName() + "_r_" + instanceId, "IronsourceRewardVideoAdapter failed ");
            }
        }
    };

    private IronSourceRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    public static IronSourceRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new IronSourceRewardVideoAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.IRONSOURCE.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> loadCallback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId)) {
            SdkLog.warnMessage("");
            return;
        }
        // For example, an empty ironsourceId gives instanceId "0" and a load key ending in "_r_0".
        instanceId = TextUtils.isEmpty(config.ironsourceId) ? "0" : config.ironsourceId;
        callback = loadCallback;
        // For child users, an IronSource segment carrying the user's age is set before any load.
        if (OpenUpSDK.isChild()) {
            IronSourceSegment segment = new IronSourceSegment();
            segment.setAge(OpenUpSDK.getAge());
            IronSource.setSegment(segment);
        }

        // When initialized and already available, no new request is made: the elapsed time is
        // reset and success is reported at once.
        if (initialized && isReady()) {
            super.resetElapsedTime();
            if (callback != null) {
                callback.onLoaded(AdNetwork.IRONSOURCE.getNetworkName() + "_r_" + instanceId);
            }
            return;
        }

        // Registered before init and load so that the load callbacks reach this instance's
        // callback field.
        IronSource.setISDemandOnlyRewardedVideoListener(demandOnlyListener);
        // Only the first load in the process sets consent, starts the timer and initializes
        // IronSource; later loads go straight to loadISDemandOnlyRewardedVideo.
        if (!initialized) {
            loading = true;
            super.startTimer();
            IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            IronSource.initISDemandOnly(activity, config.appId, IronSource.AD_UNIT.REWARDED_VIDEO);
            initialized = true;
        }
        IronSource.loadISDemandOnlyRewardedVideo(instanceId);
    }

    @Override
    public boolean isReady() {
        // Not ready while external storage is unavailable, whatever IronSource reports.
        if (!StoragePaths.isExternalStorageReady(AppContextHolder.getContext())) {
            return false;
        }
        return IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
    }

    @Override
    public void showAd() {
        if (isReady()) {
            super.markBusy();
            IronSource.showISDemandOnlyRewardedVideo(instanceId);
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        // Stored statically, so the adapter that set a listener most recently receives the events
        // of all instances.
        AdAdapterHolder.setListener(listener);
    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {
        super.markIdle();
        // Clears the shared listener, which stops event delivery to the listener of any instance.
        AdAdapterHolder.setListener(null);
    }
}
