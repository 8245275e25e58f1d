/*
 * Callbacks for an item's load outcome: loaded with bid data, loaded, or failed.
 */
package com.peldetro.sdk.adload;

public interface RecordListener<T> {
    void onBidLoaded(T item, double price, String requestId, String bidInfo);
    void onLoaded(T item);
    void onLoadFailed(T item, String errorMsg);
}
