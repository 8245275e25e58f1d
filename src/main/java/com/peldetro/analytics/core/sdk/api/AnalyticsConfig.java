/*
 * Process-wide mutable flags; Analytics reads debugLogging before its log calls.
 */
package com.peldetro.analytics.core.sdk.api;

/**
 * 分析配置信息
 */
public class AnalyticsConfig {
    public static boolean useProductionServer = true;
    public static boolean verboseLogging = false;
    public static boolean debugLogging = false;
}
