// Stand-in for the maker's separate analytics SDK (com.aly.sdk.ALYAnalysis), compile-only:
// it is never among the built classes, so at run time the SDK uses its own analytics.
package com.aly.sdk;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class ALYAnalysis {

    public static void init(Context context, String productId, String channelId) {
    }

    public static void enalbeDebugMode(boolean enable) {
    }

    public static void disableAccessPrivacyInformation() {
    }

    public static void log(String event, Map<String, String> params) {
    }

    public static void log(String event, List<Map<String, String>> params) {
    }

    public static String getUserId() {
        return "";
    }

    public static String getProductId() {
        return "";
    }

    public static String getOpenId(Context context) {
        return "";
    }

    public static String getCustomerId() {
        return "";
    }

    public static void setCustomerId(String customerId) {
    }

    public static String getAid(Context context) {
        return "";
    }

    public static String getDid(Context context) {
        return "";
    }

    public static String getSessionId() {
        return "";
    }
}
