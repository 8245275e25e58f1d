/*
 * Mutable holder for the analytics settings, app identifiers, device and customer ids, privacy
 * flag and last update time that AnalysisController fills and reads.
 */
package com.peldetro.analysis.control;

import java.util.Map;

public class AnalysisConfig {
    public Map<String, Object> settings;
    public int version;
    public String appKey;
    public String apiKey;
    public String appId;
    public String appSecret;
    public String appVersionName;
    public String product;
    public int appType;
    public int platform;
    public String channel;
    public String deviceId;
    public String customerId;
    public boolean privacyInfoDisabled;
    public Map<String, String> extras;
    public long lastUpdateTime;
}
