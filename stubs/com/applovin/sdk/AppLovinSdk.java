// Stand-in for AppLovin's AppLovinSdk: the SDK instance (the default one, or one per SDK key) and its ad
// service. No ad server is reached: every AppLovin load reports adReceived on the main looper, or
// failedToReceiveAd while a test has called standin.AdNetworks.failLoads(AppLovinSdk.NETWORK, message)
// (a numeric message is the error code, any other text reports 204, no fill).
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdk {

    /** The name under which a test makes AppLovin loads fail. */
    public static final String NETWORK = "applovin";

    /** The SDK's version, read by name. */
    public static final String VERSION = "9.15.3";

    private static final Map<String, AppLovinSdk> instances = new HashMap<String, AppLovinSdk>();

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    /** The instance for the SDK key in the app's manifest. */
    public static AppLovinSdk getInstance(Context context) {
        return getInstance("", new AppLovinSdkSettings(), context);
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk();
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
