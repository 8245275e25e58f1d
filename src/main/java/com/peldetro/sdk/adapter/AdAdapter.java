/*
 * Contract for a loadable ad unit: load reports its outcome through a RecordListener of String,
 * isReady decides whether it can be shown, and destroy releases it.
 */
package com.peldetro.sdk.adapter;

import com.peldetro.sdk.adload.RecordListener;

public interface AdAdapter {

    /**
     * 加载广告，加载结束时回调
     */
    void load(RecordListener<String> callback);

    /**
     * 释放广告
     */
    void destroy();

    /**
     * 展示广告
     */
    void show();

    /**
     * 展示广告
     */
    void showAd();

    /**
     * 广告是否可以展示
     */
    boolean isReady();


    /**
     * 获取广告位ID
     */
    String getPlacementId();


}
