/*
 * Static pass-through to the ALYAnalysis SDK: each method forwards its arguments unchanged and
 * returns the SDK's result, adding no state, checks or error handling of its own. init is the
 * setup entry point, and whether other calls need it to run first is decided by the SDK.
 */
package com.peldetro.common.tool.analytics;

import android.content.Context;

import com.aly.sdk.ALYAnalysis;

import java.util.List;
import java.util.Map;

public class AliAnalytics {


    /**
     * ALYAnalysis 初始化
     */
    public static void init(Context context, String aliAnalyticsId, String aliAnalyticsPwd) {
        ALYAnalysis.init(context, aliAnalyticsId, aliAnalyticsPwd);
    }

    public static void enableDebugMode(boolean isEnable) {
        ALYAnalysis.enalbeDebugMode(isEnable);
    }

    public static void disableAccessPrivacyInformation() {
        ALYAnalysis.disableAccessPrivacyInformation();
    }

    public static void logMap(String eventLabel, Map<String, String> params) {
        ALYAnalysis.log(eventLabel, params);
    }

    /**
     * Sends one event carrying a list of parameter maps in a single call, where logMap sends just
     * one map.
     */
    public static void logList(String eventLabel, List<Map<String, String>> params) {
        ALYAnalysis.log(eventLabel, params);
    }

    public static String getUserId() {
        return ALYAnalysis.getUserId();
    }

    public static String getProductId() {
        return ALYAnalysis.getProductId();
    }

    public static String getOpenId(Context context) {
        return ALYAnalysis.getOpenId(context);
    }

    public static String getCustomerId() {
        return ALYAnalysis.getCustomerId();
    }

    public static void setCustomerId(String customerId) {
        ALYAnalysis.setCustomerId(customerId);
    }

    public static String getAid(Context context) {
        return ALYAnalysis.getAid(context);
    }

    public static String getDid(Context context) {
        return ALYAnalysis.getDid(context);
    }

    public static String getSessionId() {
        return ALYAnalysis.getSessionId();
    }
}
