// Stands in for the Chartboost (classic) SDK's entry point com.chartboost.sdk.Chartboost.
package com.chartboost.sdk;

public class Chartboost {

    public static String getSDKVersion() {
        return "8.1.0";
    }
}
