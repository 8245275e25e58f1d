package com.peldetro.sdk.config;

/**
 * Addresses of the ad platform's server that the debug tools use.
 */
public class ServerUrls {
    public static final String DEBUG_REPORT_URL = "https://ads-sdk.example/sdk/debug/report";
}
