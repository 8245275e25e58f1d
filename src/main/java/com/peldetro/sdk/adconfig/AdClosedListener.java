package com.peldetro.sdk.adconfig;

public interface AdClosedListener {
    void onAdClosed();
}
