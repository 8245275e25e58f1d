// Stand-in for AppLovin's AppLovinAdRewardListener: the type of the reward listener that
// AppLovinIncentivizedInterstitial.show takes (the SDK passes none, so it has no methods here).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
