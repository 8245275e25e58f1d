// Stand-in for Mintegral's MIntegralSDK (the pre-"mbridge" package): the SDK object that takes the user's
// privacy choice and is initialised with the app's configuration.
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {

    /** The name a test passes to standin.AdNetworks.failLoads to make Mintegral loads fail. */
    String NETWORK = "mintegral";

    void setUserPrivateInfoType(Context context, String key, int type);

    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Context context);
}
