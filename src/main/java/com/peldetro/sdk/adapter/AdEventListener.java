package com.peldetro.sdk.adapter;

/**
 * Listener for OpenUp ad events.
 */
public interface AdEventListener {

    /**
     * 广告打开
     */
    void onAdOpened();

    /**
     * 广告打开失败
     *
     * @param error 广告打开错误信息
     */
    void onAdOpenFailed(String error);

    /**
     * 广告奖励
     */
    void onAdRewarded();

    /**
     * 广告点击
     */
    void onAdClicked();

    /**
     * 广告关闭
     */
   void onAdClosed();


}
