/*
 * Wraps Facebook Audience Network interstitials and chooses one of three load paths in load. The
 * paths are a plain placement load, a bid through RemoteApi.requestFacebookBid when config.cached
 * is set, or a direct bid through FBAdBidRequest. A held bid sets bidReady and is reported with
 * onBidLoaded. The caller then settles it with notifyBidResult, which loads the ad from the bid
 * payload on a win. When adShowEnabled is off, a direct bid is instead sent to the server, and a
 * "win" reply triggers the payload load. Each bid failure falls back to loadStandard. Every ad
 * load shares interstitialListener, which feeds both the load callback and the show listener.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.abtest.RemoteApi;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.settings.BidResult;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {
    public static FacebookInterstitialAdapter create(Context context) {
        // Returns null for a child user while adEnabled is set, so callers must handle a missing
        // adapter; load and isReady repeat the same check.
        if(OpenUpSDK.isChild()&& AdConfigManager.getInstance().adEnabled)return null;
        return new FacebookInterstitialAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.FACEBOOK.getNetworkName();
    }



    private Context context;
    private String placementId;
    private String platformId;
    private InterstitialAd interstitialAd;
    private RecordListener<String>loadCallback;
    /**
     * onAdLoaded and onError go to the load callback and the rest go to the show listener; the
     * logged impression, not onInterstitialDisplayed, is what reports the ad as opened.
     */
    private InterstitialAdListener interstitialListener=new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }


        @Override
        public void onInterstitialDismissed(Ad ad) {
            if(listener!=null){
                listener.onAdClosed();
            }
            // After dismissal the ad is destroyed, so isReady is false until another load.
            FacebookInterstitialAdapter.this.destroy();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if(loadCallback!=null){
                loadCallback.onLoadFailed(config.getAdKey(),"FacebookInterstitialAdapter failed with code: "+adError.getErrorCode()+" and message: "+adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if(loadCallback!=null){
                loadCallback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(listener!=null){
                listener.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if(listener!=null){
                listener.onAdOpened();
            }
        }
    };
    private FacebookInterstitialAdapter(Context context){
        this.context=context;
    }
    @Override
    public void generateRequestId() {

        // Once a bid has succeeded, the request id made for it is kept, so the id sent with
        // onBidLoaded stays the same through the later payload load.
        if(!bidSucceeded){
            super.generateRequestId();
        }
    }

    @Override
    public void load(RecordListener<String> callback) {
        if(OpenUpSDK.isChild()&& AdConfigManager.getInstance().adEnabled){
            SdkLog.warning("FacebookInterstitialAdapter coppa is child, skip load");
            return;
        }
        if(null==config)return;
        // Without a placement id no path can load, so nothing is requested and the callback is not
        // called.
        if(TextUtils.isEmpty(config.placementId)){
            SdkLog.warnMessage("FacebookInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // A bid still waiting for notifyBidResult blocks a new load, and the earlier callback
        // stays in place.
        if(bidReady)return;
        loadCallback=callback;
        this.placementId = config.placementId;
        if (!TextUtils.isEmpty(this.placementId)) {
            // The platform id is the part of the placement id before the first underscore, e.g.
            // "123_456" gives "123"; it is sent with the direct bid request.
            this.platformId = this.placementId.substring(0, this.placementId.indexOf("_"));
        }
        // Initialization errors are swallowed and loading goes on; a later failure surfaces
        // through the listener or through the catch in the load methods.
        try {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
            }
        } catch (Throwable localThrowable) {
        }
        boolean fbClassExists=ThreadUtils.isClassAvailable("com.facebook.bidding.FBAdBidRequest");
        // Bidding runs only when the bidding class is on the classpath and either the slot is
        // clickable or adShowEnabled is on; otherwise the plain placement load runs.
        if(!fbClassExists||(!config.clickable&&!AdConfigManager.getInstance().adShowEnabled)){
            loadStandard();
            return;
        }
        // cached selects the server-side bid through RemoteApi; otherwise the bid is requested
        // from Facebook directly.
        if(config.cached){
            loadWithBid(config);
        }else{
            requestBid();
        }
    }
    private void loadWithBid(final AdSourceSlot slot){
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                // The previous bid state is reset on the upload pool right before the new request,
                // so a stale response cannot be settled later.
                bidResponse=null;
                bidSucceeded=false;
                RemoteApi.requestFacebookBid(context, BidderTokenProvider.getBidderToken(context), slot, new Callback<BidResult>() {
                    @Override
                    public void onSuccess(BidResult result) {
                        // A null or invalid result falls back to a plain load instead of reporting
                        // a failure.
                        if(result==null||!result.isValid()){
                            loadStandard();
                            return;
                        }
                        // The request id is made before bidSucceeded is set, because
                        // generateRequestId does nothing once bidSucceeded is true.
                        generateRequestId();
                        bidSucceeded=true;
                        bidResult=result;
                        bidReady=true;
                        // Price and currency travel as strings in a JSON extra; if adding them
                        // throws, the object is sent as far as it got.
                        JSONObject jsonObject=new JSONObject();
                        try{
                            jsonObject.put("price",String.valueOf(result.getPrice()));
                            jsonObject.put("currency",result.getCurrency()+"");
                        }catch (Throwable throwable){

                        }
                        if(loadCallback!=null){
                            // Uses the slot passed in for the key, and reports the price that the
                            // caller weighs before calling notifyBidResult.
                            loadCallback.onBidLoaded(slot.getAdKey(),result.getPrice(),getRequestId(), jsonObject.toString());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        loadStandard();
                    }
                });
            }
        });
    }
    private void loadStandard(){
        // Loads run on a worker thread. An existing ad is destroyed first, ignoring its errors, so
        // a stale ad cannot keep isReady true.
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.destroy();
                        } catch (Throwable exception) {

                        }
                    }
                    // Uses the placement id from config, not a placement id from a bid.
                    interstitialAd = new InterstitialAd(OpenUpSDK.getContext(), config.placementId);
                    interstitialAd.setAdListener(interstitialListener);
                    interstitialAd.loadAd();
                }catch (Throwable t){
                    // Construction or load errors become a load failure carrying the throwable's
                    // message.
                    if(loadCallback!=null){
                        loadCallback.onLoadFailed(config.getAdKey(),"FacebookInterstitialAdapter failed with throwable: "+t.getMessage());
                    }
                }
            }
        });
    }

    private void requestBid() {
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // placementId and platformId must already be set by load; the platform id is
                    // given both to the constructor and to withPlatformId.
                    FBAdBidRequest request = new FBAdBidRequest(OpenUpSDK.getContext(), platformId, placementId, FBAdBidFormat.INTERSTITIAL).withPlatformId(platformId);
                    bidResponse=null;
                    bidSucceeded=false;
                    request.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            // A missing or unsuccessful bid response falls back to the plain load.
                            if(fbAdBidResponse==null || !fbAdBidResponse.isSuccess()){
                                loadStandard();
                            }else{
                                generateRequestId();
                                bidSucceeded=true;
                                // With adShowEnabled the bid is held for notifyBidResult;
                                // otherwise the server decides through reportBidToServer and
                                // onBidLoaded is not called.
                                if(AdConfigManager.getInstance().adShowEnabled){
                                    bidResponse=fbAdBidResponse;
                                    bidReady=true;
                                    JSONObject jsonObject=new JSONObject();
                                    try{
                                        jsonObject.put("price",String.valueOf(bidResponse.getPrice()));
                                        jsonObject.put("currency",bidResponse.getCurrency()+"");
                                    }catch (Throwable throwable){

                                    }
                                    if(loadCallback!=null){
                                        loadCallback.onBidLoaded(config.getAdKey(),bidResponse.getPrice(),getRequestId(),jsonObject.toString());
                                    }
                                }else{
                                    reportBidToServer(fbAdBidResponse);
                                }
                            }

                        }
                    });
                }catch (Throwable t){
                    // Any error while building or sending the request falls back to the plain
                    // load.
                    loadStandard();
                }
            }
        });

    }
    /**
     * Bid from the server path; only notifyBidResult reads it.
     */
    private BidResult bidResult;
    /**
     * Set when a bid is reported and cleared by the first notifyBidResult; while it is true, load
     * returns early.
     */
    private boolean bidReady;
    /**
     * Freezes the request id once a bid succeeds; it is reset at the start of each bid attempt.
     */
    private boolean bidSucceeded;
    /**
     * Direct Facebook bid; it is later told notifyWin or notifyLoss.
     */
    private FBAdBidResponse bidResponse;
    // Sends the bid price to the server; the ad is loaded from the bid only when the server answers "win".
    private void reportBidToServer(final FBAdBidResponse response){

        try{
            // The body sent is {"d":[{<request id key>: id, "fi": price}]}, e.g. a price of 1.5
            // gives "fi":1.5.
            double price=response.getPrice();
            JSONArray jsonArray=new JSONArray();
            JSONObject child=new JSONObject();
            child.put(AdsConsentKeys.requestIdKey,getRequestId());
            child.put("fi",price);
            jsonArray.put(child);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("d",jsonArray);
            // displayKey is URL-encoded with the configured encoding before being sent along with
            // the type "f".
            RemoteApi.sendCallback(OpenUpSDK.getContext(), jsonObject.toString(), "f", URLEncoder.encode(config.displayKey,ConfigKeys.encoding), new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Any reply other than exactly "win" counts as a loss and falls back to the
                    // plain load.
                    if(result.equals("win")){
                        loadAdWithBid(response.getPlacementId(),response.getPayload());
                        response.notifyWin();
                    }else{
                        response.notifyLoss();
                        loadStandard();
                    }
                }

                @Override
                public void onError(Exception e) {
                    loadStandard();
                }
            });
        }catch (Throwable t){
            loadStandard();
        }
    }
    @Override
    public void notifyBidResult(boolean isWin) {
        // Only a pending bid is settled; later calls return at once until a new bid is held.
        if(!bidReady)return;
        bidReady=false;
        // A server bid that won is loaded from its markup and ends here. Otherwise control goes on
        // to the direct bid, e.g. bidResult set, isWin false and bidResponse null ends in
        // FB_BID_FAIL.
        if(bidResult==null||!isWin){

        }else{
            loadAdWithBid(bidResult.getPlacementId(),bidResult.getAdMarkup());
            return;
        }
        if(bidResponse!=null){
            // A direct bid that won is loaded from its payload and told it won; otherwise it is
            // told it lost.
            if(isWin){
                loadAdWithBid(bidResponse.getPlacementId(),bidResponse.getPayload());
                bidResponse.notifyWin();
                return;
            }
            bidResponse.notifyLoss();
        }
        // A lost or absent bid ends as a load failure with FB_BID_FAIL, so the caller's load
        // attempt still gets an answer.
        if(loadCallback!=null){
            loadCallback.onLoadFailed(config.getAdKey(),"FB_BID_FAIL");
        }
    }
    private void loadAdWithBid(final String placementId,final String payload){
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.destroy();
                        } catch (Throwable exception) {

                        }
                    }
                    interstitialAd = new InterstitialAd(OpenUpSDK.getContext(), placementId);
                    interstitialAd.setAdListener(interstitialListener);
                    // The request is logged on this bid path only; loadStandard does not log it.
                    FacebookInterstitialAdapter.super.logRequest();
                    // Success still arrives through onAdLoaded to the load callback, just like a
                    // plain load.
                    interstitialAd.loadAdFromBid(payload);
                }catch (Throwable t){
                    if(loadCallback!=null){
                        loadCallback.onLoadFailed(config.getAdKey(),"FacebookInterstitialAdapter failed with throwable: "+t.getMessage());
                    }
                }
            }
        });
    }
    @Override
    public void show() {

    }

    @Override
    public boolean isReady() {
        // Reports not ready for a child user while adEnabled is set, even if an ad is loaded.
        if(OpenUpSDK.isChild()&& AdConfigManager.getInstance().adEnabled){
            SdkLog.warning("FacebookInterstitialAdapter coppa is child, isReady return false");
            return false;
        }
        // A loaded ad that Facebook has since invalidated counts as not ready.
        return interstitialAd!=null&&interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated();
    }


    @Override
    public void showAd() {
        if(isReady()){
            markBusy();
            boolean showResult=interstitialAd.show();
            // A false return from show is reported to the listener as an open failure.
            if(!showResult){
                if(listener!=null){
                    listener.onAdOpenFailed("Facebook Interstitial show return false");
                }
            }
        }else{
            // An unready call is also reported as an open failure rather than ignored.
            if(listener!=null){
                listener.onAdOpenFailed("Facebook Interstitial is not ready");
            }
        }
    }


    @Override
    public void destroy() {
        markIdle();
        if(interstitialAd!=null){
            // The listener is cleared before the ad is destroyed, so the freed ad no longer
            // reports into this adapter; the bid fields are left as they are.
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd=null;
        }
    }
}
