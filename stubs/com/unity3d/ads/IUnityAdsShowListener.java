// Stands in for the Unity Ads SDK's com.unity3d.ads.IUnityAdsShowListener: the events of a placement's ad as
// it shows; complete says whether it was watched to the end.
package com.unity3d.ads;

public interface IUnityAdsShowListener {

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, boolean completed);

    void onUnityAdsShowFailure(String placementId, String message);
}
