// Stand-in for Mintegral's MIntegralSDKFactory: hands out the one MIntegralSDK, which keeps the privacy choice and
// the configuration it was initialised with (no network is reached).
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {

    private static final MIntegralSDK sdk = new MIntegralSDK() {

        private final Map<String, Integer> privateInfoTypes = new HashMap<String, Integer>();
        private Map<String, String> configuration;

        @Override
        public void setUserPrivateInfoType(Context context, String key, int type) {
            privateInfoTypes.put(key, type);
        }

        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> configuration, Context context) {
            this.configuration = configuration;
        }
    };

    public static MIntegralSDK getMIntegralSDK() {
        return sdk;
    }
}
