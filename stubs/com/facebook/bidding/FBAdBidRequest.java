// Stand-in for Facebook Audience Network bidding kit's FBAdBidRequest: a bid request for one placement of
// an app. No bidder is reached: getFBBid answers on the main looper with a successful bid of 1.00 USD
// for the placement, whose payload names the placement.
package com.facebook.bidding;

import android.content.Context;

import standin.AdNetworks;

public final class FBAdBidRequest {

    private final String placementId;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.placementId = placementId;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(new FBAdBidResponse(1.0, "USD", placementId,
                        "bid:" + placementId));
            }
        });
    }

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }
}
