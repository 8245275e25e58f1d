/*
 * Adds a load timer to BaseAdAdapter. elapsedTime stays at -1 until stopTimer measures the
 * milliseconds since startTimer, and markInvalid sets it to -2 as a separate marker.
 */
package com.peldetro.sdk.adapter.reward;

import com.peldetro.sdk.adapter.BaseAdAdapter;

/**
 * Reward Video Ad adapter base.
 *
 */
public abstract class RewardAdapterBase extends BaseAdAdapter {
    protected long startTime;
    protected long elapsedTime = -1;

    protected void startTimer() {
        startTime = System.currentTimeMillis();
    }

    protected void stopTimer() {
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void resetElapsedTime() {
        elapsedTime = -1;
    }

    public void markInvalid() {
        elapsedTime = -2;
    }
}
