/*
 * Chooses between two report base URLs using the public, mutable useOverseasEndpoint flag, which
 * defaults to true.
 */
package com.peldetro.analytics;

public class ReportEndpoint {
    public static boolean useOverseasEndpoint = true;

    public static String getReportUrl() {
        return useOverseasEndpoint ? "https://report-ads-sdk.example/" : "https://report-adsdk.example/";
    }
}
