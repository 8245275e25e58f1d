// Stand-in for Facebook Audience Network bidding kit's FBAdBidFormat: the format a bid is asked for.
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
