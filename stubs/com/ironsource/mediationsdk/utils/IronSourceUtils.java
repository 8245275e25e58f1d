// Stand-in for ironSource's IronSourceUtils: the SDK's version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {

    public static String getSDKVersion() {
        return "6.11.1";
    }
}
