/*
 * Rewarded-video ad unit that reports the reward video format and parallel loading. It stores two
 * values managed by callers, a completed flag and a start time, each with a getter and a setter.
 */
package com.peldetro.sdk.adconfig;

import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

public class RewardVideoAdUnit extends AdUnit {
    private boolean completed;
    private long startTime;

    @Override
    public AdLoaderRegistry.LoadMode getLoadMode() {
        return AdLoaderRegistry.LoadMode.Parallel;
    }

    @Override
    public AdFormat getFormat() {
        return AdFormat.REWARDVIDEO;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
