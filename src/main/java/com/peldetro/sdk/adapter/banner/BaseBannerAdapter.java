/*
 * Shared state and helpers for banner adapters: slot config, load time, click listener, requested
 * format (BANNER by default) and a loading flag with its start time. Subclasses call startLoading
 * before requesting an ad and clear loading in their callbacks. hasLoaded reports whether any load
 * has succeeded, and isLoading expires the flag on its own after one minute.
 */
package com.peldetro.sdk.adapter.banner;

import android.view.View;

import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.core.BannerClickListener;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;

/**
 * describe：banner广告基类，实现banner的统一实现
 */
public abstract class BaseBannerAdapter {
    protected AdSourceSlot config;
    protected long loadTime;
    protected BannerClickListener clickListener;

    //广告正在处理真实标识
    protected boolean loading;

    //广告加载开始时间
    protected long loadStartTime;
    protected AdFormat adSize = AdFormat.BANNER;

    public void startLoading() {
        //开始加载标识
        loadStartTime = System.currentTimeMillis();
        loading = true;
    }

    public boolean isLoading() {
        //当广告开始加载，如果超过了一定时间就自动取消标识
        if (System.currentTimeMillis() - loadStartTime > 1 * 60 * 1000) {
            loading = false;
        }
        return loading;
    }

    public void stopLoading() {
        loading = false;
    }

    public void setAdSize(AdFormat size) {
        this.adSize = size;
    }

    public void setConfig(AdSourceSlot config) {
        this.config = config;
    }

    public AdSourceSlot getConfig() {
        return config;
    }

    /**
     * 设置广告点击事件
     */
    public void setClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 根据是否有加载时间{@link BaseBannerAdapter#loadTime}
     * 来推断是否已加载广告
     */
    public boolean hasLoaded() {
        return loadTime != 0;
    }


    /**
     * 获取bannerView
     */
    public abstract View getView();

    /**
     * 加载banner广告
     */
    public abstract void load(BannerLoadCallback callback);

    /**
     * 恢复的时候调用
     */
    public void onResume() {

    }

    /**
     * 摧毁广告
     */
    public abstract void destroy();
}
