// Stands in for the Unity Ads SDK's com.unity3d.ads.IUnityAdsLoadListener: the result of loading a placement.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {

    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, String message);
}
