// Stand-in for AppLovin's AppLovinAdVideoPlaybackListener: the type of the playback listener that
// AppLovinIncentivizedInterstitial.show takes (the SDK passes none, so it has no methods here).
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
