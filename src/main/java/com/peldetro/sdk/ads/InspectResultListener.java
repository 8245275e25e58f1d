/*
 * Receives one finished InspectResult per call, used to pass results back to the checker.
 */
package com.peldetro.sdk.ads;

public interface InspectResultListener {
    void onResult(InspectResult result);
}
