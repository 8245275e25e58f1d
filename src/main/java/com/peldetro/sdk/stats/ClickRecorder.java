package com.peldetro.sdk.stats;

import com.peldetro.common.tool.SdkLog;

/**
 * 记录激励视频广告的点击
 */
public class ClickRecorder {
    private static ClickRecorder instance;

    public static synchronized ClickRecorder getInstance() {
        if (instance == null)
            instance = new ClickRecorder();

        return instance;
    }

    public void addClick(String adKey, String requestId, String displayName) {
        SdkLog.debugInfo("ClickRecorder click " + adKey + " " + requestId + " " + displayName);
    }
}
