/*
 * Wraps the AppLovin SDK as an interstitial source. load sets the age-restriction and consent
 * flags, picks the default or a key-specific AppLovin instance, builds one reusable dialog with
 * display and click listeners, then asks for the next ad either for any zone or for a set zone. A
 * received ad is stored and reported through the saved load callback. isReady needs both the
 * dialog and that ad, and showAd renders the stored ad. destroy, which also runs when the ad is
 * hidden, detaches the listeners and clears both fields, so the next load builds a new dialog.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

public class AppLovinInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Returns a new adapter for any context; there is no check on the context's type.
     */
    public static AppLovinInterstitialAdapter create(Context context) {
        return new AppLovinInterstitialAdapter(context);
    }

    @Override
    public String getPlacementId() {
        // Returns the network name, not a per-slot id, so every instance of this adapter reports
        // the same value.
        return AdNetwork.APPLOVIN.getNetworkName();
    }



    /**
     * Last ad accepted from a load; together with dialog it decides isReady, and destroy clears
     * it.
     */
    private AppLovinAd ad;
    /**
     * Set from config.maioKey on each load; an empty value sends the request down the any-zone
     * path.
     */
    private String zoneId;
    private Context context;
    /**
     * Built only when absent and kept across loads until destroy sets it to null.
     */
    private AppLovinInterstitialAdDialog dialog;
    /**
     * Saved so the asynchronous AppLovin load listeners report to the caller of the latest load.
     */
    private RecordListener<String>loadCallback;
    private AppLovinInterstitialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void load(RecordListener<String> callback) {
        // With no slot config, nothing is requested and the callback is never called.
        if(null==config)return;
        loadCallback=callback;
        // The privacy flags are pushed into AppLovin before an SDK instance is fetched, so the
        // request runs under the current child and consent state.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(OpenUpSDK.isChild(), context);
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context),context);
        AppLovinSdk sdk;
        // An empty displayAlt selects the default AppLovin instance; otherwise displayAlt is
        // passed as the SDK key, with fresh default settings.
        if(TextUtils.isEmpty(config.displayAlt)){
            sdk=AppLovinSdk.getInstance(context);
        }else{
            sdk=AppLovinSdk.getInstance(config.displayAlt,new AppLovinSdkSettings(), context);
        }
        if(sdk!=null){
            // The dialog and its listeners are created only when none exists, so repeated loads
            // share one dialog until destroy drops it.
            if(dialog==null){
                dialog= AppLovinInterstitialAd.create(sdk,context);
                dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        if(listener!=null){
                            listener.onAdOpened();
                        }
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        if(listener!=null){
                            listener.onAdClosed();
                        }
                        // Hiding ends the ad's life: destroy frees the dialog and the ad, so
                        // isReady stays false until a new load.
                        destroy();
                    }
                });
                dialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        if(listener!=null){
                            listener.onAdClicked();
                        }
                    }
                });
            }
            this.zoneId=config.maioKey;
            // The request is logged before either load path starts.
            logRequest();
            if(TextUtils.isEmpty(zoneId)){
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // The ad is kept when no zone is set or its zone equals the field's
                        // current value; an unmatched ad is dropped and no callback fires.
                        if(TextUtils.isEmpty(zoneId) || zoneId.equals(appLovinAd.getZoneId())){
                            ad=appLovinAd;
                            if(loadCallback!=null) {
                                loadCallback.onLoaded(config.getAdKey());
                            }
                        }

                    }
                    @Override
                    public void failedToReceiveAd(int i) {
                        if(loadCallback!=null){
                            // AppLovin's numeric error code reaches the caller only inside the
                            // message text.
                            loadCallback.onLoadFailed(config.getAdKey(),"ApplovinInterstitialAdapter failed  with code: "+i);
                        }
                    }
                });
            }else {
                sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // An ad from a zone other than zoneId is ignored, and the load callback is
                        // not called for it.
                        if(!TextUtils.isEmpty(zoneId) &&appLovinAd.getZoneId().equals(zoneId)){
                            ad=appLovinAd;
                            if(loadCallback!=null) {
                                loadCallback.onLoaded(config.getAdKey());
                            }
                        }

                    }
                    @Override
                    public void failedToReceiveAd(int i) {
                        if(loadCallback!=null){
                            loadCallback.onLoadFailed(config.getAdKey(),"ApplovinInterstitialAdapter failed  with code: "+i);
                        }
                    }
                });
            }
        }else{
            // A null SDK instance is reported as a load failure at once, with no request made.
            if(loadCallback!=null){
                loadCallback.onLoadFailed(config.getAdKey(),"ApplovinInterstitialAdapter failed  with message: sdk is null");
            }
        }
    }

    @Override
    public void show() {

    }

    @Override
    public boolean isReady() {
        // Both fields must be set: the dialog does the rendering and the ad is what it renders.
        return dialog!=null&&ad!=null;
    }
    @Override
    public void showAd() {
        if(isReady()){
            // The adapter is marked busy before rendering; markIdle runs in destroy, which the
            // hide listener triggers.
            markBusy();
            dialog.showAndRender(ad);
        }
    }

    @Override
    public void destroy() {
        markIdle();
        if(dialog!=null){
            // The listeners are detached before the dialog is dropped, so the old dialog no longer
            // reports to this adapter's listener.
            dialog.setAdClickListener(null);
            dialog.setAdDisplayListener(null);
            dialog=null;
        }
        ad=null;
    }
}
