package com.peldetro.sdk.adapter;

/**
 * Listener for OpenUp ad events.
 */
public interface AdEventListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     *
     * @param error 广告加载错误信息
     */
    void onAdFailed(String error);

    /**
     * 广告展示
     */
    void onAdShown();

    /**
     * 广告点击
     */
    void onAdClicked();

    /**
     * 广告关闭
     */
   void onAdClosed();


}
