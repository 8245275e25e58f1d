// Stand-in for AppLovin's AppLovinAdClickListener: a click on an ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
