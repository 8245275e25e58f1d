// Stand-in for Facebook Audience Network's Ad: the ad an event is about (InterstitialAd, RewardedVideoAd,
// AdView).
package com.facebook.ads;

public interface Ad {
}
