package com.peldetro.sdk.click;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录插屏广告的点击
 */
public class ClickTracker {
    private static ClickTracker instance;
    private final List<String[]> clicks = new ArrayList<>();

    public static synchronized ClickTracker getInstance() {
        if (instance == null)
            instance = new ClickTracker();

        return instance;
    }

    public synchronized void recordClick(String slotId, String requestId, String adUnitId) {
        clicks.add(new String[]{slotId, requestId, adUnitId});
    }
}
