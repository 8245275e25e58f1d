package com.peldetro.sdk.adload;

public interface RecordListener<T> {
    void onItemLoaded(T item, double price, String requestId, String bidInfo);
    void onItemChanged(T item);
    void onItemRemoved(T item, String errorMsg);
}
