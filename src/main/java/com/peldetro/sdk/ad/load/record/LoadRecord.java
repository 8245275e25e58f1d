/*
 * Per-token load counters and cooldown, serialized by RecordFileStore and updated by
 * LoadCacheManager.
 */
package com.peldetro.sdk.ad.load.record;

public class LoadRecord {
    public int loadSuccessCount;
    public int loadFailCount;
    public int keepFailCount;
    public long lastFailTime;
    public long loadCdTime;     // in milliseconds
    public String affName;
    public String token;
    public boolean forceDelay;
}
