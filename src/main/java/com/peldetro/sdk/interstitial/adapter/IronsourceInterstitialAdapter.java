/*
 * Adapts the IronSource demand-only interstitial API, which works through static calls keyed by a
 * placement id string. load resolves the placement id from config and applies the child-age
 * segment and consent. It then installs the listener, initializes the SDK once per process through
 * a static flag, and requests the placement. Load results go to the callback stored by load. Open,
 * close, click and show-failure events go to the listener kept in AdAdapterHolder rather than in
 * this instance; setListener and destroy write that holder.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.AdAdapterHolder;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class IronsourceInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Static, so init runs once for all instances; it is set right after initISDemandOnly returns,
     * not on an init callback.
     */
    private static boolean sdkInitialized;
    private String placementId;
    private RecordListener<String> callback;
    /**
     * create returns null for any non-Activity context; this Activity is used for the consent
     * check and SDK init.
     */
    private Activity activity;

    public static IronsourceInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new IronsourceInterstitialAdapter(context);
    }

    private IronsourceInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.IRONSOURCE.getNetworkName();
    }

    @Override
    public void load(RecordListener<String> callback) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId)) {
            SdkLog.warnMessage("IronsourceInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // Falls back to placement "0" when no IronSource id is configured; with network N and id
        // abc, keys come out as N_i_abc.
        if (TextUtils.isEmpty(config.ironsourceId)) {
            this.placementId = "0";
        } else {
            this.placementId = config.ironsourceId;
        }
        this.callback = callback;
        // The age segment is set only for child users, and it is set before any load request.
        if (OpenUpSDK.isChild()) {
            IronSourceSegment segment = new IronSourceSegment();
            segment.setAge(OpenUpSDK.getAge());
            IronSource.setSegment(segment);
        }
        // An already loaded placement is reported as loaded at once, without a new request, using
        // the same key format as the listener.
        if (sdkInitialized && isReady()) {
            if (callback != null) {
                callback.onLoaded(config.network + "_i_" + placementId);
            }
            return;
        }
        // Consent and the listener are set on each real load before init, so the first request
        // already carries them.
        IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
        IronSource.setISDemandOnlyInterstitialListener(demandOnlyListener);
        if (!sdkInitialized) {
            IronSource.initISDemandOnly(activity, config.appId, IronSource.AD_UNIT.INTERSTITIAL);
            sdkInitialized = true;
        }
        super.logRequest();
        IronSource.loadISDemandOnlyInterstitial(placementId);
    }

    @Override
    public boolean isReady() {
        return IronSource.isISDemandOnlyInterstitialReady(placementId);
    }

    // Shows the loaded ad.
    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            IronSource.showISDemandOnlyInterstitial(placementId);
        }
    }

    @Override
    public void show() {
    }

    /**
     * Writes the shared holder rather than the inherited field, because the demand-only listener
     * reads only AdAdapterHolder.
     */
    @Override
    public void setListener(AdEventListener listener) {
        AdAdapterHolder.setListener(listener);
    }

    // Clears the shared event listener.
    @Override
    public void destroy() {
        markIdle();
        // Only the holder listener is cleared; the static SDK listener stays installed.
        AdAdapterHolder.setListener(null);
    }

    private ISDemandOnlyInterstitialListener demandOnlyListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String s) {
            if (callback != null) {
                callback.onLoaded(config.network + "_i_" + s);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            if (callback != null) {
                callback.onLoadFailed(config.network + "_i_" + s, "IronsourceInterstitialAdapter failed with message: " + ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdClosed();
            }
            // Closing marks the adapter idle but keeps the holder listener; only destroy clears
            // it.
            markIdle();
        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            // Idle is marked before notifying, so the adapter can be reused from inside the
            // failure callback.
            markIdle();
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdOpenFailed("Ironsource Interstitial callback with " + ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            if (AdAdapterHolder.getListener() != null) {
                AdAdapterHolder.getListener().onAdClicked();
            }
        }
    };
}
