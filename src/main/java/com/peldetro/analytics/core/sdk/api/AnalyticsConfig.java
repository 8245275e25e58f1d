package com.peldetro.analytics.core.sdk.api;

/**
 * 分析配置信息
 */
public class AnalyticsConfig {
    public static boolean reportEnabled = true;
    public static boolean pendingFlag = false;
    public static boolean debugLogging = false;
}
