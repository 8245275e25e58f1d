package com.peldetro.sdk.adload;

public interface RecordListener<T> {
    void onItemLoaded(T item, double cashPoint, String affName, String token);
    void onItemChanged(T item);
    void onItemRemoved(T item, String token);
}
