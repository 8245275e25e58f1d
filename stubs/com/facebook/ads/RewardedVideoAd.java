// Stand-in for Facebook Audience Network's RewardedVideoAd: a rewarded video for one placement, loaded
// plainly or from a bid's payload. A load reports onAdLoaded on the main looper, or onError while a test
// makes Audience Network loads fail (see AudienceNetworkAds); isAdLoaded answers whether a loaded ad
// waits to be shown, isAdInvalidated whether the ad was destroyed. show() uses up the loaded ad and
// reports onLoggingImpression (the video opened), onRewardedVideoCompleted (the reward), then
// onRewardedVideoClosed; while it shows, a click (standin.AdNetworks.clickShowing) reports onAdClicked.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    void reportShow(final RewardedVideoAdListener shown) {
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                shown.onAdClicked(RewardedVideoAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onLoggingImpression(RewardedVideoAd.this);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onRewardedVideoCompleted();
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onRewardedVideoClosed();
            }
        });
    }
}
