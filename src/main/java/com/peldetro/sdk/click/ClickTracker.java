package com.peldetro.sdk.click;

import com.peldetro.common.tool.SdkLog;

/**
 * 记录插屏广告的点击
 */
public class ClickTracker {
    private static ClickTracker instance;

    public static synchronized ClickTracker getInstance() {
        if (instance == null)
            instance = new ClickTracker();

        return instance;
    }

    public void recordClick(String slotId, String requestId, String adUnitId) {
        SdkLog.debugInfo("ClickTracker click " + slotId + " " + requestId + " " + adUnitId);
    }
}
