// Stands in for Chartboost Helium's com.chartboost.heliumsdk.ad.HeliumRewardedAdListener: the events of a rewarded ad.
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumRewardedAdListener {

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);

    void didCache(String placementName, Error error);

    void didShow(String placementName, Error error);

    void didClose(String placementName, Error error);

    void didReceiveReward(String placementName, String reward);

    void didClick(String placementName, Error error);
}
