// Stand-in for Amazon Mobile Ads' AdRegistration: the app key the SDK is registered with, and the SDK
// version. No ad server is reached: loads of every Amazon format report onAdLoaded on the main looper,
// or onAdFailedToLoad (NO_FILL with the test's message) while a test has called
// standin.AdNetworks.failLoads(AdRegistration.NETWORK, message).
package com.amazon.device.ads;

public final class AdRegistration {

    /** The name under which a test makes Amazon loads fail. */
    public static final String NETWORK = "amazon";

    private static String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getVersion() {
        return "5.9.0";
    }
}
