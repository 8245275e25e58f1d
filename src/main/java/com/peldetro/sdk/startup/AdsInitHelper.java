package com.peldetro.sdk.startup;

/**
 * SDK 初始化时广告部分的启动入口
 *
 * <p>广告单元由 AdConfigManager 在读到配置后开始加载，各广告平台在各自的适配器里初始化，
 * 这里没有其他需要做的事。
 * </p>
 */
public class AdsInitHelper {

    public static void initAds() {
    }
}
