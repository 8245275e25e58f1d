/*
 * Returns each server address as an AdsConsentKeys constant chosen by the global
 * ReportEndpoint.useOverseasEndpoint flag: the overseas value when it is true, the domestic value
 * otherwise. Nothing is cached, so each call reflects the flag at that moment.
 */
package com.peldetro.sdk.abtest;

import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.sdk.strings.AdsConsentKeys;

public class EnvironmentUrls {

    public static String getServerHost() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.SERVER_HOST_OVERSEAS : AdsConsentKeys.SERVER_HOST_DOMESTIC;
    }

    public static String getServerPath() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.SERVER_PATH_OVERSEAS : AdsConsentKeys.SERVER_PATH_DOMESTIC;
    }

    public static String getReportUrl() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.REPORT_URL_OVERSEAS : AdsConsentKeys.REPORT_URL_DOMESTIC;
    }

    public static String getConfigUrl() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.CONFIG_URL_OVERSEAS : AdsConsentKeys.CONFIG_URL_DOMESTIC;
    }

    public static String getLogUrl() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.LOG_URL_OVERSEAS : AdsConsentKeys.LOG_URL_DOMESTIC;
    }

    public static String getTrackUrl() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.TRACK_URL_OVERSEAS : AdsConsentKeys.TRACK_URL_DOMESTIC;
    }

    /**
     * Reads the flag separately from the other getters, so a primary URL and this fallback come
     * from the same region only if the flag does not change between the two calls.
     */
    public static String getFallbackUrl() {
        return ReportEndpoint.useOverseasEndpoint ? AdsConsentKeys.FALLBACK_URL_OVERSEAS : AdsConsentKeys.FALLBACK_URL_DOMESTIC;
    }
}
