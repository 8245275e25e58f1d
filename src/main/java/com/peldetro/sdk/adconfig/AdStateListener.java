package com.peldetro.sdk.adconfig;

public interface AdStateListener {
    void onAdStateChanged();
}
