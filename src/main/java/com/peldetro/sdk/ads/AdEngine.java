package com.peldetro.sdk.ads;

import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

/**
 * 广告引擎，提供广告模块的统一接口
 */
public interface AdEngine {
    /**
     * 广告内部模块初始化
     */
    void init();

    /**
     * 广告内部各自执行自身任务
     */
    void runOrder(OrderRequest request, AdResultCallback callback);

    /**
     * 设置插屏广告回调
     */
    void setInterstitialAdListener(OpenUpInterstitialAdListener callback);

    /**
     * 唤起加载插屏广告
     */
    void loadInterstitial(OpenUpInterstitialLoadCallback callback);

    /**
     * 设置激励视频广告回调
     */
    void setRewardVideoAdListener(OpenUpRewardVideoAdListener callback);

    /**
     * 唤起加载激励视频广告
     */
    void loadRewardVideo(OpenUpRewardVideoLoadCallback callback);

    /**
     * 上报数据
     */
    void reportOrder(String strategy, String event, String info);

    /**
     * 摧毁广告层
     */
    void destroy();
}
