// Stand-in for Facebook Audience Network bidding kit's FBAdBidResponse: the answer to a bid request, with
// the price, its currency, the placement and the payload that loads the ad (loadAdFromBid). The bidder is
// told whether the bid won the auction (notifyWin / notifyLoss); the response keeps which.
package com.facebook.bidding;

public final class FBAdBidResponse {

    private final double price;
    private final String currency;
    private final String placementId;
    private final String payload;
    private String auctionResult;

    FBAdBidResponse(double price, String currency, String placementId, String payload) {
        this.price = price;
        this.currency = currency;
        this.placementId = placementId;
        this.payload = payload;
    }

    /** A response is made only for a bid that was placed. */
    public boolean isSuccess() {
        return true;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
        auctionResult = "win";
    }

    public void notifyLoss() {
        auctionResult = "loss";
    }
}
