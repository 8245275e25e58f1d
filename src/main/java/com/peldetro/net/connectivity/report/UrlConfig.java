package com.peldetro.net.connectivity.report;

import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.strings.ConfigStrings;

/**
 * Default endpoints configuration.
 */
public class UrlConfig {

    /**
     * Get report URL based on the config flag.
     */
    public static String getReportUrl() {
        // The flag is read on every call, so changing it redirects later reports without a
        // restart.
        return AnalyticsConfig.useProductionServer ? ConfigStrings.cachedValueA02 : ConfigStrings.cachedValueA03;
    }

    /**
     * Get server host.
     */
    public static String getServerHost() {
        // Unlike the other URLs, this host does not depend on the flag.
        return ConfigStrings.cachedValueA05;
    }

    /**
     * Get backup URL based on the config flag.
     */
    public static String getBackupUrl() {
        return AnalyticsConfig.useProductionServer ? ConfigStrings.cachedValueA06 : ConfigStrings.cachedValueA07;
    }
}
