/*
 * Receives the InspectResult of an order passed to requestAd.
 */
package com.peldetro.sdk.ads;

public interface AdResultCallback {

    public void onResult(InspectResult result);
}
