/*
 * Abstract base for full-screen ad adapters. It holds the slot config, last load time, busy flag,
 * priority, event listener and a tracking id. Subclasses supply load, show, isReady and destroy.
 * isAvailable combines the busy flag, the load time and the config's expiry window with isReady.
 * close and release both route to the subclass destroy.
 */
package com.peldetro.sdk.adapter;

import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.ad.info.AdSourceSlot;

import java.util.UUID;

public abstract class BaseAdAdapter implements AdAdapter {

    //广告配置
    protected AdSourceSlot config;

    //上一次加载的时间
    protected long loadTime;

    //adapter处理中状态
    protected boolean busy;

    //广告请求Id，用以数据追踪
    private String requestId;

    //广告优先级
    protected int priority;

    //广告平台触发的事件监听器
    protected AdEventListener listener;

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setConfig(AdSourceSlot config) {
        this.config = config;
    }

    public AdSourceSlot getConfig() {
        return config;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Each call replaces any earlier id, so getRequestId returns null until this has run at least
     * once.
     */
    public void generateRequestId() {
        //对随机UUID做摘要
        requestId = FileHelper.md5(UUID.randomUUID().toString());
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    //未在处理中、已加载且未过期并可展示时可用
    public boolean isAvailable() {
        // config must be set before calling, and a loadTime of 0 means never loaded; with
        // config.timestamp 1800000 and a load 1200000 ms ago, 1200000 < 1800000, so the ad still
        // counts if it is idle and ready.
        return!busy  && loadTime != 0 && (System.currentTimeMillis() - loadTime < config.timestamp) && isReady();
    }

    protected void markIdle() {
        this.busy = false;
    }

    protected void markBusy() {
        this.busy = true;
    }

    public boolean isBusy() {
        return busy;
    }

    //释放广告，同destroy()
    public void close() {
        destroy();
    }

    public void release() {
        destroy();
    }

    public void notifyBidResult(boolean isWin) {
        //默认空实现
    }

}
