package com.peldetro.sdk.adconfig;

public interface ConfigParsedListener {
    void onConfigParsed();
}
