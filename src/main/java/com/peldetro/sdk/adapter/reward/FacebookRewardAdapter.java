/*
 * Loads and shows Audience Network rewarded video, with an optional bidding step before the load.
 * load checks the child-user gate and config, derives a platform id from the placement id, and
 * starts the SDK if needed. It then takes one of three paths: a plain waterfall load (loadVideo),
 * a server-side bid through RemoteApi for cached slots, or a client bid through FBAdBidRequest.
 * When a bid's decision is deferred, it sets bidPending and reports its price through onBidLoaded,
 * and notifyBidResult later loads the bid markup on a win or reports failure. A failed bid step
 * falls back to loadVideo. The upload pool, the worker thread and the SDK callbacks all share
 * rewardedVideoAd and the bid flags.
 */
package com.peldetro.sdk.adapter.reward;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.abtest.RemoteApi;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.settings.BidResult;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRewardAdapter extends RewardAdapterBase {

    private RecordListener<String> loadCallback;
    /**
     * Client bid kept for notifyBidResult; it is set only on the adShowEnabled path, where the
     * win/loss decision is deferred.
     */
    private FBAdBidResponse bidResponse;
    private RewardedVideoAd rewardedVideoAd;
    private Context context;
    private String placementId, adUnitId;
    /**
     * Server bid kept for notifyBidResult, which checks it before bidResponse when told of a win.
     */
    private BidResult bidResult;
    /**
     * bidPending means a bid was reported and is waiting for notifyBidResult, and load returns
     * early while it is set; bidSuccess stops generateRequestId from replacing the id a successful
     * bid was reported with.
     */
    private boolean bidPending, bidSuccess;
    /**
     * Time of the last waterfall load, starting at construction; loadVideo uses it to space loads
     * at least 200 ms apart.
     */
    private long lastLoadTime = System.currentTimeMillis();

    private FacebookRewardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null when OpenUpSDK.isChild() and adEnabled both hold; load and isReady repeat the
     * same check for instances that already exist.
     */
    public static FacebookRewardAdapter create(Context context) {
        if (OpenUpSDK.isChild() && AdConfigManager.getInstance().adEnabled) {
            return null;
        }
        return new FacebookRewardAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.FACEBOOK.getNetworkName();
    }

    /**
     * Once a bid succeeds, the request id sent with that bid is kept for the later load and its
     * callbacks.
     */
    @Override
    public void generateRequestId() {
        if (!bidSuccess) {
            super.generateRequestId();
        }
    }

    @Override
    public void load(RecordListener<String> listener) {
        if (OpenUpSDK.isChild() && AdConfigManager.getInstance().adEnabled) {
            SdkLog.warning("FacebookRewardAdapter coppa is child, skip load");
            return;
        }
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            SdkLog.warnMessage("FacebookRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        // While a bid waits for notifyBidResult, a new load is ignored and the earlier
        // loadCallback stays in place.
        if (bidPending) {
            return;
        }
        this.loadCallback = listener;

        adUnitId = config.placementId;
        if (!TextUtils.isEmpty(adUnitId)) {
            // The platform id is the text before the first underscore, e.g. "123_456" gives "123";
            // requestBid sends it together with the full id.
            placementId = adUnitId.substring(0, adUnitId.indexOf("_"));
        }

        // Any Throwable from the SDK init is swallowed, and loading goes on regardless.
        try {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
            }
        } catch (Throwable ignore) {
        }

        // Bidding is skipped, and a waterfall load is made, when the bidding class is absent or
        // when the slot is not clickable and adShowEnabled is off.
        if (!ThreadUtils.isClassAvailable("com.facebook.bidding.FBAdBidRequest")
                || (!config.clickable && !AdConfigManager.getInstance().adShowEnabled)) {
            loadVideo();
            return;
        }

        // Cached slots bid through the server API; all others use the client bidding request.
        if (config.cached) {
            loadFromSlotBid(config);
        } else {
            requestBid();
        }
    }

    private void loadVideo() {
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    // If the last load was under 200 ms ago, the thread sleeps the rest of that
                    // time, e.g. 70 ms after it sleeps 130 ms; a zero or negative delta skips the
                    // wait.
                    long delta = now - lastLoadTime;
                    if (delta > 0 && delta < 200) {
                        try {
                            Thread.sleep(200 - delta);
                        } catch (InterruptedException ignore) {
                        }
                    }
                    lastLoadTime = System.currentTimeMillis();
                    FacebookRewardAdapter.super.startTimer();
                    // The previous ad is destroyed before a new one replaces it; errors from that
                    // destroy are ignored.
                    if (rewardedVideoAd != null) {
                        try {
                            rewardedVideoAd.destroy();
                        } catch (Throwable ignore) {
                        }
                    }
                    rewardedVideoAd = new RewardedVideoAd(context, config.placementId);
                    rewardedVideoAd.setAdListener(rewardedListener);
                    rewardedVideoAd.loadAd();
                } catch (Throwable throwable) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(config.getAdKey(),
                                "FacebookRewardAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    private void loadFromSlotBid(AdSourceSlot slot) {
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                // The previous server bid is cleared before the request, so notifyBidResult cannot
                // act on an old result.
                bidResult = null;
                bidSuccess = false;
                RemoteApi.requestFacebookBid(context,
                        BidderTokenProvider.getBidderToken(context),
                        slot, new Callback<BidResult>() {
                            @Override
                            public void onSuccess(BidResult data) {
                                handleBidResult(data);
                            }

                            @Override
                            public void onError(Exception e) {
                                loadVideo();
                            }

                            void handleBidResult(BidResult result) {
                                // A null or invalid result falls back to a waterfall load, just as
                                // onError does.
                                if (result == null || !result.isValid()) {
                                    loadVideo();
                                    return;
                                }
                                // 监听到bid结果立即终止定时器
                                generateRequestId();
                                // generateRequestId ran while bidSuccess was still false, so a
                                // fresh id was made; setting the flag now fixes that id for this
                                // bid.
                                bidSuccess = true;
                                bidResult = result;
                                bidPending = true;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // Price and currency go into the payload as strings, e.g. a
                                    // price of 1.5 becomes "1.5".
                                    jsonObject.put("price", String.valueOf(result.getPrice()));
                                    jsonObject.put("currency", "" + result.getCurrency());
                                } catch (Throwable ignore) {
                                }
                                // Only the price is reported here; the ad itself loads later, when
                                // notifyBidResult reports a win.
                                if (loadCallback != null) {
                                    loadCallback.onBidLoaded(slot.getAdKey(), result.getPrice(),
                                            getRequestId(), jsonObject.toString());
                                }
                            }
                        });
            }
        });
    }

    private void requestBid() {
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    FBAdBidRequest bidRequest = new FBAdBidRequest(OpenUpSDK.getContext(),
                            placementId, adUnitId, FBAdBidFormat.REWARDED_VIDEO)
                            .withPlatformId(placementId);
                    // The previous client bid is cleared before the new request.
                    bidResponse = null;
                    bidSuccess = false;
                    bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            if (fbAdBidResponse == null || !fbAdBidResponse.isSuccess()) {
                                loadVideo();
                                return;
                            }
                            // 监听到bid结果立即终止定时器
                            generateRequestId();
                            bidSuccess = true;
                            // With adShowEnabled, the bid is held and reported like a server bid,
                            // leaving win or loss to notifyBidResult; otherwise reportBidResult
                            // settles it through the remote callback.
                            if (AdConfigManager.getInstance().adShowEnabled) {
                                bidResponse = fbAdBidResponse;
                                bidPending = true;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("price", String.valueOf(fbAdBidResponse.getPrice()));
                                    jsonObject.put("currency", "" + fbAdBidResponse.getCurrency());
                                } catch (Throwable ignore) {
                                }
                                if (loadCallback != null) {
                                    loadCallback.onBidLoaded(config.getAdKey(), fbAdBidResponse.getPrice(),
                                            getRequestId(), jsonObject.toString());
                                }
                                return;
                            }
                            reportBidResult(fbAdBidResponse);
                        }
                    });
                } catch (Throwable throwable) {
                    // Any exception while building or sending the bid request falls back to a
                    // waterfall load.
                    loadVideo();
                }
            }
        });
    }

    /**
     * Posts {"d":[{requestIdKey: id, "f": price}]} with the displayKey URL-encoded in the charset
     * named by ConfigKeys.quinaryKey08. A reply of exactly "win" loads from the bid payload and
     * notifies a win; any other reply notifies a loss and makes a waterfall load. Errors and
     * exceptions also fall back to a waterfall load.
     */
    private void reportBidResult(final FBAdBidResponse bidResponse) {
        try {
            double bidPrice = bidResponse.getPrice();
            JSONArray jsonArray = new JSONArray();
            JSONObject item = new JSONObject();
            item.put(AdsConsentKeys.requestIdKey, getRequestId());
            item.put("f", bidPrice);
            jsonArray.put(item);
            JSONObject result = new JSONObject();
            result.put("d", jsonArray);

            RemoteApi.sendCallback(OpenUpSDK.getContext(), result.toString(), "f",
                    URLEncoder.encode(config.displayKey, ConfigKeys.quinaryKey08),
                    new Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (data.equals("win")) {
                                loadAdFromBid(bidResponse.getPlacementId(), bidResponse.getPayload());
                                bidResponse.notifyWin();
                            } else {
                                bidResponse.notifyLoss();
                                loadVideo();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            loadVideo();
                        }
                    });

        } catch (Throwable throwable) {
            loadVideo();
        }
    }

    @Override
    public void notifyBidResult(boolean isWin) {
        // Acts once per pending bid, because the flag is cleared first. A won server bid loads its
        // ad markup. A won client bid loads its payload and notifies a win, and a lost client bid
        // notifies a loss. Each path that loads nothing ends with an "FB_BID_FAIL" load failure.
        if (bidPending) {
            bidPending = false;
            if (bidResult != null && isWin) {
                loadAdFromBid(bidResult.getPlacementId(), bidResult.getAdMarkup());
                return;
            }
            if (bidResponse != null) {
                if (isWin) {
                    loadAdFromBid(bidResponse.getPlacementId(), bidResponse.getPayload());
                    bidResponse.notifyWin();
                    return;
                }
                bidResponse.notifyLoss();
            }
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(), "FB_BID_FAIL");
            }
        }
    }

    /**
     * Replaces the current ad with one built for the bid's placement id, using the SDK's
     * application context; the timer starts just before loadAdFromBid, so it measures only the bid
     * load.
     */
    private void loadAdFromBid(final String placementId, final String bidPayload) {
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rewardedVideoAd != null) {
                        try {
                            rewardedVideoAd.destroy();
                        } catch (Throwable ignore) {
                        }
                    }

                    rewardedVideoAd = new RewardedVideoAd(OpenUpSDK.getContext(), placementId);
                    rewardedVideoAd.setAdListener(rewardedListener);
                    FacebookRewardAdapter.super.startTimer();
                    rewardedVideoAd.loadAdFromBid(bidPayload);
                } catch (Throwable throwable) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(config.getAdKey(),
                                "FacebookRewardAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Child users never get a ready ad, so showAd reports an open failure for them.
        if (OpenUpSDK.isChild() && AdConfigManager.getInstance().adEnabled) {
            SdkLog.warning("FacebookRewardAdapter coppa is child, isReady return false");
            return false;
        }
        // A loaded ad that the SDK has marked invalidated counts as not ready.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    /**
     * Load results go to loadCallback, and playback events go to the base-class listener.
     */
    private RewardedVideoAdListener rewardedListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            // Completion frees the adapter and reports the reward before the close event arrives.
            markIdle();
            if (listener != null) {
                listener.onAdRewarded();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
            // Each close destroys the ad, so every show needs a new load.
            FacebookRewardAdapter.this.destroy();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Every SDK error reaches the caller as a load failure, with text built from the error
            // code and message.
            if (loadCallback != null) {
                loadCallback.onLoadFailed(config.getAdKey(),
                        "FacebookRewardAdapter failed with code: " + adError.getErrorCode()
                                + " and message: " + adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Only a successful load stops the timer.
            FacebookRewardAdapter.super.stopTimer();
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getAdKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    };

    @Override
    public void showAd() {
        if (isReady()) {
            markBusy();
            // A false return from show() is reported as an open failure.
            if (!rewardedVideoAd.show()) {
                if (listener != null) {
                    listener.onAdOpenFailed("Facebook Video show return false");
                }
            }
        } else {
            if (listener != null) {
                listener.onAdOpenFailed("Facebook Video is not ready");
            }
        }
    }

    @Override
    public void destroy() {
        // Does nothing when there is no ad; the listener is detached before destroy, so no further
        // SDK callbacks reach this adapter.
        if (rewardedVideoAd != null) {
            markIdle();
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void show() {
    }
}
