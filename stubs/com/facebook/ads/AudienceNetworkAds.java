// Stand-in for Facebook Audience Network's AudienceNetworkAds: initialisation of the SDK. No ad server is
// reached: loads of every Audience Network format report loaded on the main looper, or fail with
// error code 1001 and the test's message while a test has called
// standin.AdNetworks.failLoads(AudienceNetworkAds.NETWORK, message).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    /** The name under which a test makes Audience Network loads fail. */
    public static final String NETWORK = "facebook";

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
