package com.peldetro.sdk.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录激励视频广告的点击
 */
public class ClickRecorder {
    private static ClickRecorder instance;
    private final List<String[]> clicks = new ArrayList<>();

    public static synchronized ClickRecorder getInstance() {
        if (instance == null)
            instance = new ClickRecorder();

        return instance;
    }

    public synchronized void addClick(String adKey, String requestId, String displayName) {
        clicks.add(new String[]{adKey, requestId, displayName});
    }
}
