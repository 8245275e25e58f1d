package com.peldetro.analysis.control;

import java.util.Map;

public class AnalysisConfig {
    public Map<String, Object> settings;
    public int version;
    public String appKey;
    public String channel;
    public String deviceId;
    public String customerId;
    public boolean privacyInfoDisabled;
    public Map<String, String> stringValues;
    public long lastUpdateTime;
}
