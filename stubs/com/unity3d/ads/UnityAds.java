// Stands in for the Unity Ads SDK's entry point com.unity3d.ads.UnityAds.
package com.unity3d.ads;

public class UnityAds {

    public static String getVersion() {
        return "3.4.8";
    }
}
