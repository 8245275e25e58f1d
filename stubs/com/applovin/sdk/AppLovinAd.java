// Stand-in for AppLovin's AppLovinAd: a loaded ad, with the zone it was loaded for (null for the default zone).
package com.applovin.sdk;

public interface AppLovinAd {

    String getZoneId();
}
