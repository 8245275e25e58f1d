/*
 * Wraps a PlayableAds interstitial. load creates a new ad object for config.playableKey, hooks the
 * shared listener, sets debug mode from the stored config and starts loading. The listener reports
 * load results to the saved callback and show events to the show listener. Closing runs destroy,
 * which detaches the listener, destroys the ad and clears the field, so isReady turns false.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.adload.RecordListener;
import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableInterstitialAd;

public class PlayableInterstitialAdapter extends BaseInterstitialAdapter {
    public static PlayableInterstitialAdapter create(Context context){
        return new PlayableInterstitialAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.PLAYABLEADS.getNetworkName();
    }

    /**
     * The context is not kept; load builds the ad with the SDK-wide context instead.
     */
    private PlayableInterstitialAdapter(Context context){

    }

    private PlayableInterstitialAd interstitialAd;
    private RecordListener<String>loadCallback;
    /**
     * One listener instance serves every ad object this adapter creates; load results go to the
     * callback saved by the latest load.
     */
    private PlayableAdListener adListener=new PlayableAdListener() {
        @Override
        public void onAdLoaded() {
            if(loadCallback!=null){
                loadCallback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            if(loadCallback!=null){
                loadCallback.onLoadFailed(config.getAdKey(),"PlayableInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {
            if(listener!=null){
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if(listener!=null){
                listener.onAdClosed();
            }
            PlayableInterstitialAdapter.this.destroy();
        }

        @Override
        public void onAdDisplayed() {
            if(listener!=null){
                listener.onAdOpened();
            }
        }
    };

    @Override
    public void load(RecordListener<String> callback) {
        if(null==config)return;
        // An empty playableKey makes load return without calling the callback.
        if(TextUtils.isEmpty(config.playableKey))return;
        loadCallback=callback;
        // Each load constructs a new ad object and overwrites the field.
        interstitialAd = new PlayableInterstitialAd(OpenUpSDK.getContext(),config.playableKey,true);
        interstitialAd.setAdListener(adListener);
        // Debug is on for any stored debug mode above zero, e.g. 1 or 2, and off for 0.
        interstitialAd.setDebug(AdConfigStore.getInstance().getDebugMode()>0);
        logRequest();
        interstitialAd.load();
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isReady() {
        return interstitialAd!=null&&interstitialAd.isReady();
    }


    @Override
    public void showAd() {
        if(isReady()){
            markBusy();
            // config.adId is handed to the ad just before it is shown.
            interstitialAd.setCpApId(config.adId);
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        markIdle();
        if(interstitialAd!=null){
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd=null;
        }

    }
}
