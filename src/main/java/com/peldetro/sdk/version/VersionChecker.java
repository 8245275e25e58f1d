package com.peldetro.sdk.version;

import com.peldetro.sdk.cache.ResourceDownloader;

/**
 * 配置中的资源版本变化后，同步资源包与内置广告素材
 */
public class VersionChecker {
    private static VersionChecker instance;

    public static VersionChecker getInstance() {
        if (instance == null)
            instance = new VersionChecker();

        return instance;
    }

    public void check() {
        ResourceDownloader.getInstance().sync();
    }
}
