/*
 * Receives a banner load outcome: onLoaded, or onFailed with a readable reason string.
 */
package com.peldetro.sdk.adapter.core;

public interface BannerLoadCallback {
    void onLoaded();
    void onFailed(String reason);
}
