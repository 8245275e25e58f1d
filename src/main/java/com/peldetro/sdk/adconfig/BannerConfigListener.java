package com.peldetro.sdk.adconfig;

public interface BannerConfigListener {
    void onBannerConfigParsed();
}
