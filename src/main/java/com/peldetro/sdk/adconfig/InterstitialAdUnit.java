/*
 * Interstitial ad unit that reports the interstitial format and parallel loading. It also stores
 * per-show state set by callers: a closed flag, a request id, a load timestamp and a close delay.
 */
package com.peldetro.sdk.adconfig;

import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

public class InterstitialAdUnit extends AdUnit {
    /**
     * Of the four per-show fields, only this one can be read back, through isClosed.
     */
    private boolean closed;
    private long loadedAt;
    private String requestId;
    private long closeDelay;

    @Override
    public AdLoaderRegistry.LoadMode getLoadMode() {
        return AdLoaderRegistry.LoadMode.Parallel;
    }

    @Override
    public AdFormat getFormat() {
        return AdFormat.INTERSTITIAL;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCloseDelay(long closeDelay) {
        this.closeDelay = closeDelay;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
