/*
 * Banner ad unit that reports the banner format and asks the registry for a parallel-request
 * loader.
 */
package com.peldetro.sdk.adconfig;

import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

public class BannerAdUnit extends AdUnit {
    @Override
    public AdLoaderRegistry.LoadMode getLoadMode() {
        return AdLoaderRegistry.LoadMode.Parallel;
    }

    @Override
    public AdFormat getFormat() {
        return AdFormat.BANNER;
    }
}
