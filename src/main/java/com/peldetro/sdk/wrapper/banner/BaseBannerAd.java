/*
 * Loads a banner placement by starting every configured ad source at once and showing the
 * successful one with the highest priority, which is the lowest list index. The constructor looks
 * up the placement's BannerAdUnit and, if it finds one, schedules refreshTask on a worker thread.
 * loadAds then creates one adapter per source and hands each to startLoad. Successful loads are
 * posted to the main thread into attachBanner, which swaps the view inside parentLayout and shows
 * it subject to the frequency cap. Failures go through scheduleRetry with per-index counters, and
 * destroy tears down the view on the main thread.
 */
package com.peldetro.sdk.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.ThreadHelper;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.banner.BaseBannerAdapter;
import com.peldetro.sdk.adapter.core.AdAdapterFactory;
import com.peldetro.sdk.adapter.core.BannerClickListener;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;
import com.peldetro.sdk.adconfig.BannerConfigListener;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.BannerAdUnit;
import com.peldetro.sdk.adconfig.NetworkChangeListener;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply only getAdType, which picks both the config key prefix and the ad size given
 * to each adapter.
 */
abstract class BaseBannerAd implements NetworkChangeListener {

    /**
     * Held weakly so an Activity passed in is not kept alive by this object; parentLayout and the
     * adapters are built from whatever it still references.
     */
    private WeakReference<Context> contextRef;
    private OpenUpBannerAdListener adListener;
    /**
     * The adapter whose view is currently inside parentLayout; it is destroyed before being
     * replaced and again in destroy().
     */
    private BaseBannerAdapter currentBanner;
    /**
     * The container handed to the host app; ad views are swapped inside it, so the caller's
     * reference stays valid across refreshes.
     */
    private RelativeLayout parentLayout;
    private boolean hidden;

    /**
     * Set by destroy(); attachBanner checks it so loads that finish late are dropped.
     */
    private boolean destroyed;
    private String placementId; //OpenUp平台广告位id
    private BannerAdUnit adUnit;

    /**
     * True while this object is registered as a network listener, so loadAds registers it only
     * once.
     */
    private boolean networkWaiting;
    /**
     * Set when loadAds ran while offline, so onNetworkChanged knows a load was deferred.
     */
    private boolean pendingNetworkLoad;

    //当前广告位索引，触发加载时会获取当前哪个广告位索引（不一定完成），完成时，则比较，索引更小，才被允许加载成功(因为优先级更高)
    private int loadedIndex = 0x63;
    /**
     * Counts the retries already scheduled for each source index; a successful load resets its
     * entry to 0, and destroy() clears them all.
     */
    private SparseIntArray retryCounts = new SparseIntArray(5);
    /**
     * Callers check isRunning() so initBanner and onNetworkChanged do not queue a second load
     * while one is running; any throwable from loadAds is swallowed here.
     */
    private SafeRunnable refreshTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            try {
                loadAds();
            } catch (Throwable ignore) {
            }
        }
    });


    /**
     * A null activity is rejected at once; the config lookup and load scheduling both start from
     * the constructor.
     */
    protected BaseBannerAd(Activity activity, String placementId) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        contextRef = new WeakReference<Context>(activity);
        this.placementId = placementId;

        initBanner();
    }

    protected BaseBannerAd(Context context, String placementId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // A context that is not an Activity is swapped for the SDK's context, so the weak
        // reference holds that instead.
        if (!(context instanceof Activity)) {
            context = OpenUpSDK.getContext();
        }
        contextRef = new WeakReference<Context>(context);
        this.placementId = placementId;

        initBanner();
    }

    /**
     * 设置是否需要隐藏banner广告位的视图
     *
     * @param hiden
     */
    public void setHiden(boolean hiden) {
        // Read only when showBanner runs, so changing it does not hide a banner that is already
        // visible.
        this.hidden = hiden;
    }

    public void reloead() {
        // Forwards onResume to the shown adapter; it does nothing before the first attach or after
        // destroy().
        if (null != this.currentBanner && !this.destroyed) {
            this.currentBanner.onResume();
        }

    }

    private void initWhenReady() {
        // Registers a callback that runs initBanner again once the banner config has been parsed,
        // for the case where the lookup found no unit.
        AdConfigManager.getInstance().addBannerConfigListener(new BannerConfigListener() {
            @Override
            public void onBannerConfigParsed() {
                initBanner();
            }
        });
    }

    private void initBanner() {
        try {
            // Under the default config every instance uses the default placement id, and
            // placementId is overwritten with it, so later reports carry that id.
            if (AdConfigManager.isDefaultConfig) {
                // The config key is the AdFormat followed by "_" and the placement id.
                adUnit = AdConfigManager.getInstance().getBannerConfig(getAdType() + "_" + AdsConsentKeys.defaultPlacementId);
                placementId = AdsConsentKeys.defaultPlacementId;
            } else {
                adUnit = AdConfigManager.getInstance().getBannerConfig(getAdType() + "_" + this.placementId);
            }
            // With no unit the method reports, logs, waits for config and returns without
            // scheduling a load, so getBannerView then returns a hidden container.
            if (adUnit == null) {
                HashMap<String, String> reportParams = new HashMap<String, String>();
                reportParams.put(AdsConsentKeys.keyAdType, (getAdType() == AdFormat.BANNER ? AdsConsentKeys.valueBanner : AdsConsentKeys.valueRectangle));
                reportParams.put(AdsConsentKeys.keyPlacementId, this.placementId);
                AdInfoReporter.create().withReportKey(AdsConsentKeys.eventNoConfig).addHashParams(reportParams).report();
                SdkLog.error("横幅广告位" + this.placementId + "没有查询到有效配置，请稍后重试");

                initWhenReady();
                if (OnlineReporter.isEnabled()) {
                    EventTracker.onBannerLoadFail(this.placementId, null, AdsConsentKeys.msgNoConfig, null);
                }
                return;
            }
            if (parentLayout == null) {
                parentLayout = new RelativeLayout(contextRef.get());
            }

            // The first load waits for the per-format start delay from AdConfigStore.
            long startDelay = AdConfigStore.getInstance().getStartDelay(this.getAdType());
            if (!refreshTask.isRunning()) {
                ThreadUtils.runOnWorkerThreadDelayed(refreshTask, startDelay);
            }
        } catch (Throwable e) {
            if (OnlineReporter.isEnabled()) {
                EventTracker.onBannerLoadFail(this.placementId, null, AdsConsentKeys.msgInitError + e, null);
            }
            SdkLog.error("横幅广告位" + this.placementId + "初始化发生错误，请稍后重试");
        }

    }

    protected abstract AdFormat getAdType();

    public void setUpBannerAdListener(OpenUpBannerAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Off the main thread this only logs a warning and returns the container. When there is no
     * config unit, the container is set to GONE first.
     */
    public View getBannerView() {
        if (parentLayout == null) {
            parentLayout = new RelativeLayout(contextRef.get());
        }
        if (!ThreadHelper.isMainThread()) {
            Log.w(AdConfigStore.getSdkVersion(), "请在UI线程调用关于banner广告的方法");
            return parentLayout;
        }

        try {
            if (adUnit == null) {
                parentLayout.setVisibility(View.GONE);
                return parentLayout;
            }
        } catch (Throwable ignore) {
        }
        return parentLayout;
    }

    @Override
    public void onNetworkChanged(boolean connectedNow, boolean wasOffline) {
        // Only a reconnect acts. A load deferred by loadAds, or a recovery from offline, removes
        // any queued refreshTask and reschedules it 300 ms later; in both cases the listener is
        // then removed.
        if (connectedNow) {
            if (pendingNetworkLoad) {
                pendingNetworkLoad = false;
                if (!refreshTask.isRunning()) {
                    ThreadUtils.removeWorkerCallbacks(refreshTask);
                    // 延迟一点点再刷新
                    ThreadUtils.runOnWorkerThreadDelayed(refreshTask, 300);
                }
            } else if (wasOffline && !refreshTask.isRunning()) {
                // 如果只是恢复连接，但不是 pendingLoad，也触发刷新
                ThreadUtils.removeWorkerCallbacks(refreshTask);
                // 延迟一点点再刷新
                ThreadUtils.runOnWorkerThreadDelayed(refreshTask, 300);
            }
            networkWaiting = false;
            AdConfigManager.getInstance().removeNetworkListener(this);
        }
    }

    private void loadAds() {
        // While offline, the deferred load is remembered and the listener is registered once, so
        // onNetworkChanged restarts it.
        if (!AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
            pendingNetworkLoad = true;
            if (!networkWaiting) {
                networkWaiting = true;
                AdConfigManager.getInstance().addNetworkListener(this);
            }
            return;
        }
        String networkState = AppContextProvider.getNetworkType(OpenUpSDK.getContext());
        if (adUnit.isEnabled() && !networkState.equals(AdsConsentKeys.networkNone)) {
            if (!networkWaiting) {
                networkWaiting = true;
                AdConfigManager.getInstance().addNetworkListener(this);
            }
            return;
        }

        // Every source is started in list order without waiting for the others; that order is the
        // priority attachBanner compares.
        ArrayList<AdSourceSlot> lists = adUnit.getSources();
        final int size = lists.size();
        for (int i = 0; i < size; i++) {
            AdSourceSlot config = lists.get(i);
            final BaseBannerAdapter adapter = AdAdapterFactory.createAdapter(contextRef.get(), config.network);
            // A network the factory does not recognise is logged and skipped, and its index is
            // never used.
            if (adapter == null) {
                SdkLog.errorWithThrowable("OpenUpBannerFactory return null with: " + config.network, null);
                continue;
            }
            adapter.setConfig(config);
            adapter.setAdSize(getAdType());

            // The source's list position travels with the adapter into startLoad, attachBanner and
            // scheduleRetry.
            final int index = i;
            adapter.setClickListener(new BannerClickListener() {
                @Override
                public void onClick() {
                    try {
                        SdkLog.debugInfo("OpenUpBannerAd: " + placementId + " onClicked " + adapter.getConfig().network);

                        // The app's listener is called on the main thread, while reporting
                        // continues on the current thread.
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adListener != null) {
                                    adListener.onClicked();
                                }

                            }
                        });
                        if (OnlineReporter.isEnabled()) {
                            AdSourceSlot config = adapter.getConfig();
                            EventTracker.onBannerShowClick(placementId, config.displayName, AdsConsentKeys.msgClickHasListener + (adListener != null), null);
                        }
                        HashMap<String, String> reportParams = new HashMap<String, String>();
                        if (adapter != null && adapter.getConfig() != null && adapter.getConfig().displayName != null) {
                            reportParams.put(AdsConsentKeys.keyDisplayName, URLEncoder.encode(adapter.getConfig().displayName, ConfigKeys.quinaryKey08));
                        }
                        reportParams.put(AdsConsentKeys.keyPlacementId, placementId);
                        AdInfoReporter.create().withReportKey(AdsConsentKeys.eventBannerClick).addHashParams(reportParams).report();

                    } catch (Throwable ignore) {
                    }
                }
            });
            startLoad(index, adapter);
        }

    }

    /**
     * 开始加载广告
     *
     * @param index
     * @param adapter
     */
    private void startLoad(final int index, final BaseBannerAdapter adapter) {
        // Prevents starting an adapter that has already loaded or is still loading, for example
        // when a retry fires after a later success.
        if (adapter.hasLoaded() || adapter.isLoading()) {
            return;
        }
        // The load call runs through runThrottled, and its callbacks may arrive on any thread.
        ThreadUtils.runThrottled(new Runnable() {
            @Override
            public void run() {
                BannerLoadCallback listener = new BannerLoadCallback() {
                    @Override
                    public void onLoaded() {
                        try {
                            if (OnlineReporter.isEnabled()) {
                                AdSourceSlot config = adapter.getConfig();
                                EventTracker.onBannerLoadOk(placementId, config.displayName, AdsConsentKeys.msgLoadOk, null);
                            }
                            SdkLog.debugInfo("OpenUpBannerAd: " + placementId + ": onLoaded " + adapter.getConfig().network);
                            // A success clears this index's retry counter, so later failures get
                            // the full retry budget again.
                            retryCounts.put(index, 0);
                            // attachBanner touches views, so it is posted to the main thread.
                            ThreadHelper.runOnMainThread(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    //如果更高优先级广告加载成功，则这里直接丢弃
                                    attachBanner(index, adapter);
                                }
                            }));
                        } catch (Throwable ignore) {
                        }
                    }

                    @Override
                    public void onFailed(final String msg) {
                        try {
                            if (OnlineReporter.isEnabled()) {
                                AdSourceSlot config = adapter.getConfig();
                                EventTracker.onBannerLoadFail(placementId, config.displayName, AdsConsentKeys.msgLoadFail + msg, null);
                            }
                            long extraDelay = 0;
                            //只对facebook进行处理
                            if (!TextUtils.isEmpty(msg) && adapter.getConfig().network.contains("facebook")) {
                                //Ad was re-loaded too frequently : 35分钟
                                if (msg.contains("Ad was re-loaded too frequently")) {
                                    // 35 × 60 × 1000 = 2,100,000 ms.
                                    extraDelay = 35 * 60 * 1000;
                                }
                                //No fill
                                else if (msg.contains("No fill")) {
                                    extraDelay = 45 * 60 * 1000;
                                }
                                //Application is blocked : 15分钟
                                else if (msg.contains("Application is blocked")) {
                                    extraDelay = 15 * 60 * 1000;
                                }
                            }
                            scheduleRetry(index, adapter, extraDelay);
                        } catch (Throwable ignore) {
                        }
                    }
                };

                try {
                    adapter.load(listener);
                    if (OnlineReporter.isEnabled()) {
                        AdSourceSlot config = adapter.getConfig();
                        EventTracker.onBannerLoad(placementId, config.displayName, AdsConsentKeys.msgLoadStart, null);
                    }
                } catch (Throwable e) {
                    //出现异常时，停止当前加载并按失败处理
                    adapter.stopLoading();
                    listener.onFailed(e.getMessage());
                    if (OnlineReporter.isEnabled()) {
                        AdSourceSlot config = adapter.getConfig();
                        EventTracker.onBannerLoadFail(placementId, config.displayName, AdsConsentKeys.msgLoadException + e, null);
                    }
                }
            }
        });
    }

    /**
     * 广告加载完成后，将广告视图添加到界面
     *
     * @param index
     * @param adapter
     */
    private void attachBanner(int index, final BaseBannerAdapter adapter) {
        try {
            // Returns if the container has already been released by destroy() or the instance is
            // marked destroyed.
            if (parentLayout == null) {
                return;
            }
            if (destroyed) {
                return;
            }
            //当前加载的广告模块，优先级比上一次广告更低，则直接不进行添加
            if (index >= loadedIndex) {
                return;
            }
            // The old view is removed and its adapter destroyed before the new one is recorded, so
            // only one adapter lives in the container.
            parentLayout.removeAllViews();
            if (currentBanner != null) {
                currentBanner.destroy();
            }
            loadedIndex = index;
            currentBanner = adapter;

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parentLayout.addView(adapter.getView(), p);

            // Compares the time since AdConfigManager.getInitTime() with the unit's frequency-cap
            // interval. With a 30,000 ms interval, 40,000 ms elapsed shows the banner now. At
            // 10,000 ms elapsed the container stays GONE and is shown 30,000 ms from this point.
            long timeInterval = System.currentTimeMillis() - AdConfigManager.getInitTime();
            if (timeInterval >= adUnit.getFrequencyCap().getIntervalMs()) {
                // 已经达到频率，直接显示
                showBanner(adapter);
            } else {
                // 未达到最小时间间隔，延迟显示
                Log.i(SdkLog.TAG, "OpenUpBannerAd: " + placementId + ": 没达到显示条件，延迟设置视图可见");
                parentLayout.setVisibility(View.GONE);
                ThreadHelper.runOnMainThreadDelayed(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟一段时间，达到频率展示
                        showBanner(adapter);
                    }
                }), adUnit.getFrequencyCap().getIntervalMs());
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Makes the container visible unless setHiden(true) was called, then notifies the listener and
     * reports the show; errors while reporting are swallowed.
     */
    private void showBanner(BaseBannerAdapter adapter) {
        SdkLog.debugInfo("OpenUpBannerAd: " + placementId + ", set banner to visible, isHiden:" + hidden);
        if (!hidden) {
            parentLayout.setVisibility(View.VISIBLE);
        }
        if (null != adListener) {
            adListener.onDisplayed();
        }
        if (OnlineReporter.isEnabled()) {
            AdSourceSlot config = adapter.getConfig();
            EventTracker.onBannerShow(placementId, config.displayName, AdsConsentKeys.msgShow, null);
        }
        try {
            HashMap<String, String> reportParams = new HashMap<String, String>();
            if (adapter != null && adapter.getConfig() != null && adapter.getConfig().displayName != null) {
                reportParams.put(AdsConsentKeys.keyDisplayName, URLEncoder.encode(adapter.getConfig().displayName, ConfigKeys.quinaryKey08));
            }
            reportParams.put(AdsConsentKeys.keyPlacementId, placementId);
            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventBannerShow).addHashParams(reportParams).report();

        } catch (Throwable ignore) {
        }
    }

    /**
     * Caps retries per index at AdConfigStore's retry count. With a count of 3, failures one to
     * three each schedule a reload and the fourth is dropped. Each wait is getRetryTimeout of the
     * count before it is increased, plus extraDelay.
     */
    private void scheduleRetry(final int index, final BaseBannerAdapter adapter, long extraDelay) {
        final int retryTimes = AdConfigStore.getInstance().getRetryCount();
        int times = 0;
        if (retryCounts.indexOfKey(index) >= 0) {
            times = retryCounts.get(index);
        }
        if (times >= retryTimes) {
            //重试超过次数不再重试
            return;
        }
        long interval = AdConfigStore.getInstance().getRetryTimeout(times);
        times += 1;
        retryCounts.put(index, times);
        ThreadHelper.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                startLoad(index, adapter);
            }
        }, interval + extraDelay);

    }

    /**
     * Marks the ad hidden and destroyed first, so later attachBanner calls return and showBanner
     * leaves the container invisible. View teardown is posted to the main thread, while the queued
     * refresh and the retry counters are cleared here.
     */
    public void destroy() {
        this.setHiden(true);
        this.destroyed = true;
        ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentBanner != null) {
                            currentBanner.destroy();
                            currentBanner = null;
                        }
                        if (parentLayout != null) {
                            parentLayout.clearAnimation();
                            parentLayout.setVisibility(View.GONE);
                            parentLayout.removeAllViews();
                            parentLayout = null;
                            SdkLog.debugInfo("OpenUpBannerAd destroy() mParentView call removeAllViews() ");
                        }
                    }
                }
        );
        ThreadUtils.removeWorkerCallbacks(refreshTask);
        retryCounts.clear();
        SdkLog.debugInfo("OpenUpBannerAd destroy() at: " + placementId);
    }

}
