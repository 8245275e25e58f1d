/*
 * Offers a fluent front for SdkInit: build creates a helper holding SdkInit.getInstance(), setKey,
 * addParams and withExtraConfigMap each forward and return this for chaining, and log or error
 * ends the chain. The static methods forward straight to SdkInit's config-map and removal calls.
 */
package com.up.ads.tool;

import com.up.ads.core.util.SdkInit;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracker.
 */
public class TrackingHelper {
    /**
     * Set once in the private constructor; every instance method forwards to it.
     */
    SdkInit tracker;

    public static void initConfigMap() {
        SdkInit.initConfigMap();
    }

    public static void addToConfigMap(String key, String value) {
        SdkInit.addToConfigMap(key, value);
    }

    public static void initExtraConfigMap() {
        SdkInit.initExtraConfigMap();
    }

    public static void addToExtraConfigMap(String key, String value) {
        SdkInit.addToExtraConfigMap(key, value);
    }

    public static void removeGaidDefined() {
        SdkInit.removeGaidDefined();
    }

    public static void removePrivacyInfoConfigDefined() {
        SdkInit.removePrivacyInfoConfigDefined();
    }

    public static TrackingHelper build() {
        return new TrackingHelper();
    }

    private TrackingHelper() {
        tracker = SdkInit.getInstance();
    }

    public TrackingHelper setKey(String key) {
        tracker.setKey(key);
        return this;
    }

    public TrackingHelper addParams(Map<String, String> map) {
        tracker.addParams(map);
        return this;
    }

    /**
     * A HashMap argument binds to this overload at compile time; both overloads forward the map
     * unchanged.
     */
    public TrackingHelper addParams(HashMap<String, String> map) {
        tracker.addParams(map);
        return this;
    }

    public TrackingHelper withExtraConfigMap() {
        tracker.withExtraConfigMap();
        return this;
    }

    public void log() {
        tracker.log();
    }

    public void log(boolean isReleaseSdk) {
        tracker.log(isReleaseSdk);
    }

    public void error(String string) {
        tracker.error(string);
    }
}
