// Stand-in for Amazon Mobile Ads' Ad: the ad an event is about (AdLayout, InterstitialAd).
package com.amazon.device.ads;

public interface Ad {
}
