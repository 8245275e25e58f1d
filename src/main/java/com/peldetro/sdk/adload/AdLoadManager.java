/*
 * Manages loading ad adapters per ad key, using several concurrent maps: ready adapters, in-flight
 * load states, every adapter ever created, and the slot info, unit config, failure marks and
 * listener lists stored per key. putAdToLoad registers the caller's listener. It then tries the
 * loaded, loading and cached adapters in that order, and only after that creates an adapter
 * through AdLoader and starts it via startAdapterLoad. The adapter's callbacks move the key
 * between maps, report events, and pass the outcome on a worker thread to every listener
 * registered for that key. A timer sweeps the loading map every 10 seconds while it is non-empty,
 * and an optional LoadCacheManager can refuse keys after failures and relaunch them through
 * loadStudyKeys when their records expire.
 */
package com.peldetro.sdk.adload;

import android.text.TextUtils;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.StoragePaths;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.adapter.reward.RewardAdapterBase;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdLoader;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.ad.load.record.LoadCacheManager;
import com.peldetro.sdk.ad.load.record.LoadRecord;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton obtained through getInstance; all per-key state lives in the maps below
 * and is shared by the caller thread, the worker thread running the timer and callback runnables,
 * and whatever thread the adapters call back on.
 */
public class AdLoadManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile AdLoadManager instance = null;
    /**
     * Adapters ready to show, keyed by ad key; entries arrive from the timer sweep, from the
     * loading and cached branches of putAdToLoad, and from the adapter's onLoaded callback. It is
     * also used as a lock in putAdToLoad.
     */
    private final Map<String, BaseAdAdapter> loadedAdapters = new ConcurrentHashMap<>();
    /**
     * In-flight loads keyed by ad key; the timer keeps rescheduling itself only while this map is
     * non-empty. It is also the lock held by the timer sweep and by the loading branch of
     * putAdToLoad, so those two never interleave.
     */
    private final Map<String, AdLoadState> loadingAds = new ConcurrentHashMap<>();
    /**
     * Every adapter created for a key is kept here even after it loads, so a later request can
     * reuse it; the adapter's onLoaded callback fetches the adapter from this map, not from
     * loadingAds.
     */
    private final Map<String, BaseAdAdapter> cachedAdapters = new ConcurrentHashMap<>();
    /**
     * Slot info stored by putAdToLoad; loadStudyKeys needs it, together with adConfigs, to
     * relaunch a key without any caller, and listeners receive it as the loaded or failed slot.
     */
    private final Map<String, AdSourceSlot> adInfos = new ConcurrentHashMap<>();
    private final Map<String, AdUnit> adConfigs = new ConcurrentHashMap<>();
    /**
     * Only presence matters: a key present here has already reported its load-fail event, so
     * repeated failures report once; onLoaded removes the mark so the next failure reports again.
     */
    private final Map<String, String> failureMarks = new ConcurrentHashMap<>();
    /**
     * Listeners per ad key; each adapter callback notifies the whole list for its key.
     * Copy-on-write lists let iteration run on worker threads while addCallback appends.
     */
    private final Map<String, CopyOnWriteArrayList<RecordListener<AdSourceSlot>>> callbackLists = new ConcurrentHashMap<>();
    /**
     * Key of the ad currently on screen; putAdToLoad refuses a load for exactly this key. Null
     * means nothing is showing.
     */
    private String showingKey;
    /**
     * Null until setStudyEnabled(true); every use below checks for null first, so all throttling
     * and record keeping is skipped while it is off.
     */
    private LoadCacheManager studyManager;
    /**
     * Prevents scheduleTimer from queuing a second sweep; the sweep clears it when it finds
     * nothing loading, and setActive(false) clears it when it cancels the pending sweep.
     */
    private boolean timerRunning;
    /**
     * Sweep over loadingAds: it fails entries without an adapter, promotes adapters that became
     * available to loadedAdapters, and applies the 30 s and 300 s timeouts, then reschedules
     * itself 10 s later while entries remain.
     */
    private SafeRunnable timerTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // Holding the loadingAds lock keeps putAdToLoad from inspecting or changing the same
            // key's loading state halfway through this sweep.
            synchronized (loadingAds) {
                    if (loadingAds.size() == 0) {
                        timerRunning = false;
                        return;
                    }

                    // Iterating over a snapshot of the keys lets the loop remove entries from
                    // loadingAds without disturbing the iteration.
                    ArrayList<String> keys = new ArrayList<>(loadingAds.keySet());
                    for (String key : keys) {
                        AdLoadState loadState = loadingAds.get(key);
                        CopyOnWriteArrayList<RecordListener<AdSourceSlot>> callbackList = callbackLists.get(key);
                        // A missing listener list becomes an empty one so the notification loops
                        // below simply run zero times.
                        if (callbackList == null) callbackList = new CopyOnWriteArrayList<>();
                        // An entry without an adapter can never finish, so it is dropped and every
                        // listener receives a failure at once.
                        if (loadState == null || loadState.adapter == null) {
                            loadingAds.remove(key);
                            for (RecordListener<AdSourceSlot> cb : callbackList) {
                                cb.onLoadFailed(adInfos.get(key), "adapter load failed, null adapter object.");
                            }
                            continue;
                        }

                        // the key is already loaded, or the loading adapter became available
                        if (loadedAdapters.containsKey(key) || loadState.adapter.isAvailable()) {
                            // Already loaded or now available: the entry leaves the loading map
                            // either way, but promotion, reporting and listener notification
                            // happen only when no loaded adapter exists yet for the key.
                            loadingAds.remove(key);
                            if (!loadedAdapters.containsKey(key)) {
                                // found a valid adapter, remove from loadings and load it, need move to loaded
                                loadState.adapter.generateRequestId();
                                // The load time is stamped at promotion, so it reflects when this
                                // sweep noticed availability rather than when the adapter actually
                                // finished.
                                loadState.adapter.setLoadTime(System.currentTimeMillis());
                                loadedAdapters.put(key, loadState.adapter);
                                loadingAds.remove(key);
                                // upload load success event
                                reportLoadSuccess(loadState.config, adInfos.get(key), loadState.adapter);
                                if (loadState.adapter instanceof RewardAdapterBase)
                                    ((RewardAdapterBase)loadState.adapter).markInvalid(); // invalid when loaded

                                for (RecordListener<AdSourceSlot> cb : callbackList) {
                                    cb.onLoaded(adInfos.get(key));
                                }

                                // Success clears the throttling history of this key so earlier
                                // failures stop delaying its next load.
                                if (studyManager != null) studyManager.resetRecord(key);

                                if (OnlineReporter.isEnabled()) {
                                    EventTracker.onLoadOk(loadState.config.getFormat() == AdFormat.REWARDVIDEO, loadState.config.getSlotId(), adInfos.get(key).displayKey, key + " loaded during timeout checking, loaded size:" + loadedAdapters.size() + ", cache size:" + cachedAdapters.size(), loadState.adapter.getRequestId());
                                }
                            }

                            continue;
                        }
                        // check if timeout
                        if ((System.currentTimeMillis() - loadState.loadTime) >= 30000) {
                            if ((System.currentTimeMillis() - loadState.loadTime) > 300000) { // failed in 5 minutes
                                loadingAds.remove(key);
                                for (RecordListener<AdSourceSlot> cb : callbackList) {
                                    cb.onLoadFailed(adInfos.get(key), "removeLoading timeout after 300s");
                                }
                                continue;
                            }
                            // timeoutNotified keeps the 30 s failure to a single notification per
                            // load attempt; the entry itself stays so a late success can still be
                            // picked up.
                            if (!loadState.timeoutNotified) {
                                loadState.timeoutNotified = true;
                                for (RecordListener<AdSourceSlot> cb : callbackList) {
                                    cb.onLoadFailed(adInfos.get(key), "AD_LOAD_TIME_OUT");
                                }
                                continue;
                            }

                            continue; // wait here, response will remove the element
                        }
                    }

                    // The timer stops itself here once nothing is loading; scheduleTimer restarts
                    // it when the next load begins.
                    if (loadingAds.size() == 0) {
                        timerRunning = false;
                    } else {
                        ThreadUtils.runOnWorkerThreadDelayed(timerTask, 10000);
                    }
                }
        }
    }); // run loop every 10s

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the class lock once the
     * instance exists.
     */
    public static AdLoadManager getInstance() {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) instance = new AdLoadManager();
            }
        }

        return instance;
    }

    /**
     * Enabling creates the manager once, wires its expiry listener to loadStudyKeys so keys whose
     * records expire are relaunched, and initialises it with the application context. Disabling
     * releases and drops the manager only when it was initialised; an uninitialised manager is
     * left in place.
     */
    public void setStudyEnabled(boolean enabled) {
        if (enabled) {
            if (studyManager == null) {
                studyManager = new LoadCacheManager();
                studyManager.setExpiredListener(new LoadCacheManager.ExpiredListener() {
                    @Override
                    public void onRecordsExpired(List<String> keys) {
                        if (null == keys) return;
                        loadStudyKeys(keys);
                    }
                });
            }
            if (!studyManager.isInitialized()) {
                studyManager.init(AppContextHolder.getContext());
            }
            return;
        }
        if (!enabled && studyManager != null && studyManager.isInitialized()) {
            studyManager.release();
            studyManager = null;
        }
    }

    /**
     * 设置管理器激活状态
     *
     * <p>激活时启动定时任务，停用时取消定时任务。
     * </p>
     *
     * @param active true=激活状态（启动定时），false=停用状态（取消定时）
     */
    public void setActive(boolean active) {
        // Besides starting the timer, activation sends a heartbeat to the study manager when one
        // exists.
        if (active) {
            scheduleTimer();
            if (studyManager != null) studyManager.onHeartbeat();
            return;
        }

        // The pending sweep is cancelled only when it is not executing at this moment; a sweep
        // already running finishes and may reschedule itself.
        if (!active && timerRunning && !timerTask.isRunning()) {
            ThreadUtils.removeWorkerCallbacks(timerTask);
            timerRunning = false;
        }
    }

    /**
     * Marks the key of the ad currently showing, so it is not loaded again.
     */
    public void setShowingKey(String key) {
        // Compared by equals in putAdToLoad; pass null to allow every key to load again.
        this.showingKey = key;
    }

    /**
     * Relaunches keys whose throttling records expired. It follows the tail of putAdToLoad, but no
     * caller supplies a listener, so only listeners registered earlier hear the result. Keys
     * already loading or loaded are skipped, as are keys never passed to putAdToLoad, because they
     * lack a stored config or slot.
     */
    private void loadStudyKeys(List<String> keys) {
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) continue;
            // alreay in loading, continue to the next
            if (loadingAds.containsKey(key)) continue;
            // already in loaded, continue to the next
            if (loadedAdapters.containsKey(key)) continue;

            // get adconfig
            AdUnit config = adConfigs.get(key);
            if (config == null) continue;

            AdSourceSlot info = adInfos.get(key);
            if (info == null) continue;

            AdFormat format = config.getFormat();
            // A cached adapter is reused; a new one is created only when none exists, and a key
            // whose factory returns null is skipped silently.
            BaseAdAdapter adapter = cachedAdapters.get(key);
            if (adapter == null) {
                adapter = AdLoader.createLoader(format).loadAd(OpenUpSDK.getContext(), info.network);
            }
            if (adapter == null) continue;

            cachedAdapters.put(key, adapter);
            adapter.setConfig(info);

            AdLoadState loadState = loadingAds.get(key);
            if (loadState == null) loadState = new AdLoadState();
            loadState.adapter = adapter;
            loadState.config = config;
            loadState.timeoutNotified = false;
            // Restarting loadTime makes the timer's 30 s and 300 s limits count from this
            // relaunch, not from any earlier attempt.
            loadState.loadTime = System.currentTimeMillis();
            loadingAds.put(key, loadState);
            scheduleTimer();

            // Event reporting is wrapped so a failure while building or sending it never prevents
            // the load below from starting.
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put(AdsConsentKeys.KEY_DISPLAY_KEY, URLEncoder.encode(info.displayKey, ConfigKeys.quinaryKey08));
                params.put(AdsConsentKeys.KEY_SLOT_ID, config.getSlotId());
                AdInfoReporter.create().withReportKey(buildEventName(config, AdsConsentKeys.EVENT_SUFFIX_LOAD)).addHashParams(params).report();
            } catch (Throwable ignored) {
            }

            if (OnlineReporter.isEnabled()) {
                EventTracker.onLoad(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey, "study load ad, the mLoadingAds size:" + loadingAds.size() + ", mLoadedAds size:" + loadedAdapters.size() + ", mCachedAds size:" + cachedAdapters.size(), adapter.getRequestId());
            }

            startAdapterLoad(adapter, true, key, config, info);
        }
    }

    /**
     * 加载 AdSourceSlot
     *
     * <p>加载流程：
     * <ol>
     *   <li>取得广告 key，正在展示的 key 直接返回失败</li>
     *   <li>注册回调监听（RecordListener）</li>
     *   <li>依次检查已加载、加载中、缓存的适配器</li>
     *   <li>否则通过 AdLoader 创建适配器并开始加载，同时启动定时任务监控超时</li>
     * </ol>
     * </p>
     *
     * @param adUnit        广告配置
     * @param slot          广告信息
     * @param loadCallback  加载回调，用于通知加载结果
     */
    public void putAdToLoad(AdUnit adUnit, AdSourceSlot slot, RecordListener<AdSourceSlot> loadCallback) {
        // Any exception thrown anywhere in this method is turned into a failure event and an
        // onLoadFailed on the caller's listener in the catch below.
        try {
            String key = slot.getAdKey();
            // ignore showing ad key
            if (showingKey != null && showingKey.equals(key)) {
                loadCallback.onLoadFailed(slot, "this affInfo is showing.");
                return;
            }

            // The listener is registered before the refusal and cache checks, so it stays attached
            // and hears later outcomes of this key even when this call returns early.
            addCallback(key, loadCallback);
            adInfos.put(key, slot);
            adConfigs.put(key, adUnit);

            // refuse the ad key by loadcachemanager
            if (studyManager != null && !studyManager.canLoad(key, slot.network)) {
                if (loadCallback != null)
                    loadCallback.onLoadFailed(slot, "this key refused by load study.");
                return;
            }

            // check in loaded list
            synchronized (loadedAdapters) {
                if (loadedAdapters.containsKey(key)) {
                    BaseAdAdapter adapter = loadedAdapters.get(key);
                    if (adapter != null && adapter.isAvailable()) {
                        if (adapter instanceof RewardAdapterBase)
                            ((RewardAdapterBase) adapter).markInvalid();
                        loadCallback.onLoaded(slot);
                        return;
                    }
                    // remove invalid adapter and continue process
                    if (adapter != null && adapter.isBusy()) {
                        adapter.destroy();
                    }
                    loadedAdapters.remove(key);
                }
            }

            // check in loading list
            synchronized (loadingAds) {
                if (loadingAds.containsKey(key)) {
                    AdLoadState loadState = loadingAds.get(key);
                    if (loadState != null && loadState.adapter != null && loadState.adapter.isAvailable()) {
                        loadState.adapter.generateRequestId();
                        loadState.adapter.setLoadTime(System.currentTimeMillis());
                        loadedAdapters.put(key, loadState.adapter);
                        loadingAds.remove(key);
                        // upload load success event
                        reportLoadSuccess(adUnit, slot, loadState.adapter);

                        if (loadState.adapter instanceof RewardAdapterBase)
                            ((RewardAdapterBase) loadState.adapter).markInvalid(); // invalid when loaded

                        loadCallback.onLoaded(slot);

                        if (studyManager != null) studyManager.resetRecord(key);

                        if (OnlineReporter.isEnabled()) {
                            EventTracker.onLoadOk(adUnit.getFormat() == AdFormat.REWARDVIDEO, adUnit.getSlotId(), slot.displayKey, key + " is exist in loaded adapter list, it is valid, mLoadedAds size:" + loadedAdapters.size() + ", mCachedAds size:" + cachedAdapters.size(), loadState.adapter.getRequestId());
                        }
                        return;
                    }
                    if (loadState != null && loadState.adapter != null && loadState.adapter.isReady()) {
                        loadingAds.remove(key);
                        loadState.adapter.destroy();
                    } else {
                        // The loadTime > 0 guard means a state without a start time never counts
                        // as expired by age.
                        if (loadState == null || loadState.adapter == null || (loadState.loadTime > 0 && (System.currentTimeMillis() - loadState.loadTime) > 300000)) { // no adapter, or 5min load failed
                            loadingAds.remove(key);
                            if (loadState != null && loadState.adapter != null) {
                                loadState.adapter.destroy();
                            }
                        } else {
                            if (OnlineReporter.isEnabled()) {
                                EventTracker.onLoad(adUnit.getFormat() == AdFormat.REWARDVIDEO, adUnit.getSlotId(), slot.displayKey, key + " is exist in loading adapter list, don't load again. mLoadingAds size:" + loadingAds.size(), loadState.adapter.getRequestId());
                            }
                            return; // just return
                        }
                    }
                }
            }

            BaseAdAdapter adapter = null;
            // A cached adapter that is still available is promoted straight to loaded without a
            // new network load; an unavailable one falls through and is loaded again below.
            synchronized (cachedAdapters) {
                // check in cached list
                if (cachedAdapters.containsKey(key)) {
                    adapter = cachedAdapters.get(key);
                }

                // the cached adapter is valid, move it to loaded
                if (adapter != null && adapter.isAvailable()) {
                    adapter.generateRequestId();
                    adapter.setLoadTime(System.currentTimeMillis());
                    loadedAdapters.put(key, adapter);
                    loadingAds.remove(key);
                    reportLoadSuccess(adUnit, slot, adapter);
                    loadCallback.onLoaded(slot);
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onLoadOk(adUnit.getFormat() == AdFormat.REWARDVIDEO, adUnit.getSlotId(), slot.displayKey, key + " is exist in cached adapter list, so got it soon, mLoadedAds size:" + loadedAdapters.size() + ", mCachedAds size:" + cachedAdapters.size(), adapter.getRequestId());
                    }
                    return;
                }
            }

            // first to load
            if (adapter == null) {
                // Only a null adapter reaches this creation step; a cached but unavailable adapter
                // skips it and is reused.
                adapter = AdLoader.createLoader(adUnit.getFormat()).loadAd(OpenUpSDK.getContext(), slot.network);
                if (adapter == null) {
                    loadCallback.onLoadFailed(slot, "adapter_factory_return_null");
                    if (studyManager != null)
                        studyManager.recordLoad(key, slot.network, 15 * 60 * 1000L, false, false, null);
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onLoadFail(adUnit.getFormat() == AdFormat.REWARDVIDEO, adUnit.getSlotId(), slot.displayKey, "adapter_factory_return_null, context:" + OpenUpSDK.getContext().getClass().getSimpleName(), "");
                    }
                    return;
                }
                // Caching right after creation matters because the onLoaded callback looks the
                // adapter up in cachedAdapters by key.
                cachedAdapters.put(key, adapter);
            }

            // The slot is applied on every load, so a reused adapter picks up the latest slot
            // data.
            adapter.setConfig(slot);

            AdLoadState loadState = loadingAds.get(key);
            if (loadState == null) loadState = new AdLoadState();
            loadState.adapter = adapter;
            loadState.config = adUnit;
            loadState.timeoutNotified = false;
            // Stamping loadTime before scheduleTimer ensures the first sweep measures the timeout
            // from this start.
            loadState.loadTime = System.currentTimeMillis();
            loadingAds.put(key, loadState);
            scheduleTimer();

            try {
                HashMap<String, String> params = new HashMap<>();
                params.put(AdsConsentKeys.KEY_DISPLAY_KEY, URLEncoder.encode(slot.displayKey, ConfigKeys.quinaryKey08));
                params.put(AdsConsentKeys.KEY_SLOT_ID, adUnit.getSlotId());
                AdInfoReporter.create().withReportKey(buildEventName(adUnit, AdsConsentKeys.EVENT_SUFFIX_LOAD)).addHashParams(params).report();
            } catch (Throwable ignored) {
            }

            if (OnlineReporter.isEnabled()) {
                EventTracker.onLoad(adUnit.getFormat() == AdFormat.REWARDVIDEO, adUnit.getSlotId(), slot.displayKey, "begin to load ad, the mLoadingAds size:" + loadingAds.size() + ", mLoadedAds size:" + loadedAdapters.size() + ", mCachedAds size:" + cachedAdapters.size(), adapter.getRequestId());
            }

            // fromStudy is false here; loadStudyKeys passes true.
            startAdapterLoad(adapter, false, key, adUnit, slot);
        } catch (Throwable t) {
            // Even the failure report reads adUnit and slot; the listener is null-checked here,
            // unlike in most of the earlier branches.
            if (OnlineReporter.isEnabled()) {
                EventTracker.onLoadFail(adUnit.getFormat() == AdFormat.REWARDVIDEO, adUnit.getSlotId(), slot.displayKey, "putAdToLoad() has an exception:" + t, null);
            }
            if (loadCallback != null) {
                loadCallback.onLoadFailed(slot, "putAdToLoad() has an exception:" + t);
            }
        }
    }

    /**
     * 启动广告加载
     *
     * <p>设置加载回调监听，处理加载成功/失败事件。
     * 回调中会更新加载状态和缓存，并通知已注册的回调。
     * </p>
     *
     * @param adapter       广告适配器
     * @param fromStudy     是否来自学习缓存
     * @param key           广告唯一键
     * @param config        广告配置
     * @param info          广告信息
     */
    private void startAdapterLoad(BaseAdAdapter adapter, boolean fromStudy, String key, AdUnit config, AdSourceSlot info) {
        // The adapter reports using its own key string (adKey or adToken), while key, config and
        // info are captured from this call; map updates use the reported key, and log lines and
        // failureMarks use the captured one.
        adapter.load(new RecordListener<String>() {
            @Override
            public void onLoaded(final String adKey) {
                // Success clears the in-flight entry and the failure mark together, so the next
                // failure of this key reports its event again.
                loadingAds.remove(adKey);
                failureMarks.remove(adKey);
                // If clearStaleAds removed the key while the load was running, the cached adapter
                // is gone; the result is only logged and no listener is notified.
                BaseAdAdapter loadedAdapter = cachedAdapters.get(adKey);
                if (loadedAdapter == null) {
                    SdkLog.warnMessage("LoadManager LoadCallback: " + adKey + " from cache is null, key:" + key);
                    return;
                }

                loadedAdapter.generateRequestId();
                loadedAdapter.setLoadTime(System.currentTimeMillis());
                loadedAdapters.put(adKey, loadedAdapter);
                reportLoadSuccess(config, info, loadedAdapter);

                // Listener notification and the study reset run on the worker thread, so listeners
                // are not called on the adapter's callback thread.
                ThreadUtils.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (studyManager != null) studyManager.resetRecord(adKey);

                            CopyOnWriteArrayList<RecordListener<AdSourceSlot>> callbackList = callbackLists.get(adKey);
                            if (null == callbackList || callbackList.isEmpty()) return;

                            for (RecordListener<AdSourceSlot> item : callbackList) {
                                item.onLoaded(adInfos.get(adKey));
                            }
                        } catch (Throwable t) {
                            if (OnlineReporter.isEnabled()) {
                                EventTracker.onLoadFail(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey, "after load success, callback.onLoaded() runOnWorkThread exception:" + t, null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(String adToken, final String errorMsg) {
                SdkLog.warnMessage("LoadManager load failed, token: " + key + " onError:" + errorMsg);
                // A failure for a key that is neither cached nor loading, for example one cleared
                // by clearStaleAds, is only logged.
                if ((!cachedAdapters.containsKey(adToken)) && (!loadingAds.containsKey(adToken))) {
                    SdkLog.warnMessage("LoadManager LoadCallback, adToken: " + adToken + " from cache is null, key: " + key);
                    return;
                }

                loadingAds.remove(adToken);

                try {
                    // The fail event is sent at most once until a success clears the mark; the
                    // mark is set even when the report itself throws.
                    if (!failureMarks.containsKey(key)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(AdsConsentKeys.KEY_DISPLAY_KEY, URLEncoder.encode(info.displayKey, ConfigKeys.quinaryKey08));
                        params.put(AdsConsentKeys.KEY_SLOT_ID, config.getSlotId());
                        AdInfoReporter.create().withReportKey(buildEventName(config, AdsConsentKeys.EVENT_SUFFIX_LOAD_FAIL)).addHashParams(params).report();
                    }
                    failureMarks.put(key, "");
                } catch (Throwable ignored) {
                }

                ThreadUtils.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Defaults: no cooldown, not kept failed, study on, not a timeout.
                            // Error classification runs only when a study manager exists and
                            // external storage is ready; otherwise the failure is just reported.
                            long cdTime = 0;
                            boolean keepFail = false;
                            boolean needStudy = true;
                            boolean isTimeout = false;
                            if (studyManager != null && StoragePaths.isExternalStorageReady(AppContextHolder.getContext())) {
                                if (errorMsg != null) {
                                    // Messages containing Timeout are treated as timeouts and are
                                    // never recorded in the study manager.
                                    if (errorMsg.contains("Timeout")) {
                                        isTimeout = true;
                                    } else {
                                        // Per-network matching on the error text: each branch
                                        // picks a cooldown of 1 minute, 30 minutes or 1 hour and
                                        // turns study off, or marks the failure as a timeout. An
                                        // unmatched message keeps the defaults.
                                        if (info.network.contains("facebook")) {
                                            if (errorMsg.contains("code: 1001") && errorMsg.contains("No fill")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 3600 * 1000L; // 1h
                                            } else if (errorMsg.contains("code: 1002") && errorMsg.contains("re-loaded too frequently")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 30 * 60 * 1000L;
                                            } else if (errorMsg.contains("code: 2000") && errorMsg.contains("Placement is disabled")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 3600 * 1000L; // 1h
                                            }
                                        } else if (info.network.contains("applovin")) {
                                            if (errorMsg.contains("failed with code: 204")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 3600 * 1000L; // 1h
                                            }
                                        } else if (info.network.contains("admob")) {
                                            if (errorMsg.contains("with code: 1")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 3600 * 1000L; // 1h
                                            } else if (errorMsg.contains("with code: 2")) {
                                                isTimeout = true;
                                            } else if (errorMsg.contains("with code: 3")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 30 * 60 * 1000L;
                                            }
                                        } else if (info.network.contains("vungle")) {
                                            if (errorMsg.contains("No advertisements are available")) {
                                                needStudy = false;
                                                // This branch alone sets a cooldown while leaving
                                                // keepFail false.
                                                keepFail = false;
                                                cdTime = 30 * 60 * 1000L;
                                            } else if (errorMsg.contains("Please wait until the operation finished before starting another")) {
                                                needStudy = false;
                                                keepFail = true;
                                                cdTime = 60 * 1000L;
                                            }
                                        } else if (info.network.contains("chartboost")) {
                                            if (errorMsg.contains("failed with code: NETWORK_FAILURE")) {
                                                isTimeout = true;
                                            }
                                        }
                                    }
                                }

                                // Timeouts, and failures with no cooldown on a slot whose weight
                                // is 0, are only reported. Example: an unmatched message with
                                // weight 5 is recorded with cdTime 0 and study on; the same
                                // message with weight 0 is reported only.
                                if (isTimeout || (cdTime == 0 && info.weight == 0)) {
                                    if (OnlineReporter.isEnabled()) {
                                        EventTracker.onLoadFail(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey, "load fail, message: " + errorMsg, null);
                                    }
                                } else {
                                    final long addTime = cdTime;
                                    studyManager.recordLoad(adToken, info.network, cdTime, needStudy, keepFail, new LoadCacheManager.RecordUpdateListener() {
                                        @Override
                                        public void onRecordUpdated(LoadRecord loadRecord) {
                                            // too much time for this slot, limit it
                                            if (loadRecord.loadCdTime - addTime > 60 * 60 * 1000L) {
                                                loadRecord.keepFailCount = 2;
                                                loadRecord.loadCdTime = 15 * 1000L;
                                            }
                                            if (OnlineReporter.isEnabled()) {
                                                EventTracker.onLoadFail(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey,
                                                        "load fail, message: " + errorMsg + ", loadstudy cdtime:" + loadRecord.loadCdTime + ", keepfail:" + loadRecord.keepFailCount + ", addtime:" + addTime + ", success:" + loadRecord.loadSuccessCount, null);
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (OnlineReporter.isEnabled()) {
                                    EventTracker.onLoadFail(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey, "load fail, message: " + errorMsg, null);
                                }
                            }

                            // Listeners are notified after classification in every case, with the
                            // raw error message and the stored slot.
                            CopyOnWriteArrayList<RecordListener<AdSourceSlot>> callbackList = callbackLists.get(adToken);
                            if (null == callbackList || callbackList.isEmpty()) return;

                            for (RecordListener<AdSourceSlot> item : callbackList) {
                                item.onLoadFailed(adInfos.get(adToken), errorMsg);
                            }
                        } catch (Throwable t) {
                            if (OnlineReporter.isEnabled()) {
                                EventTracker.onLoadFail(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey, "after load fail, callback.onError() runOnWorkThread exception:" + t, null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onBidLoaded(final String adKey, final double price, final String requestId, final String bidInfo) {
                // Bid results skip the map bookkeeping and go straight to listeners on the upload
                // pool with price, request id and bid info; any exception there is swallowed.
                ThreadUtils.runOnUploadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CopyOnWriteArrayList<RecordListener<AdSourceSlot>> callbackList = callbackLists.get(adKey);
                            if (null == callbackList || callbackList.isEmpty()) return;

                            for (RecordListener<AdSourceSlot> item : callbackList) {
                                item.onBidLoaded(adInfos.get(adKey), price, requestId, bidInfo);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        });
    }

    /**
     * upload load success event.
     */
    private void reportLoadSuccess(AdUnit config, AdSourceSlot info, BaseAdAdapter adapter) {
        // Request id is included so the success event matches later events for the same load;
        // reward-video adapters also add their elapsed load time. Reporting errors are swallowed.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AdsConsentKeys.KEY_DISPLAY_KEY, URLEncoder.encode(info.displayKey, ConfigKeys.quinaryKey08));
            params.put(AdsConsentKeys.KEY_SLOT_ID, config.getSlotId());
            params.put(AdsConsentKeys.KEY_REQUEST_ID, adapter.getRequestId());
            if (config.getFormat() == AdFormat.REWARDVIDEO) {
                if (adapter instanceof RewardAdapterBase) {
                    long elapsedTime = ((RewardAdapterBase)adapter).getElapsedTime();
                    params.put(AdsConsentKeys.KEY_ELAPSED_TIME, elapsedTime + "");
                }
            }
            AdInfoReporter.create().withReportKey(buildEventName(config, AdsConsentKeys.EVENT_SUFFIX_LOAD_SUCCESS)).addHashParams(params).report();
        } catch (Throwable ignored) {
        }

        if (OnlineReporter.isEnabled()) {
            EventTracker.onLoadOk(config.getFormat() == AdFormat.REWARDVIDEO, config.getSlotId(), info.displayKey, "load success, loading size:" + loadingAds.size() + ", loaded size:" + loadedAdapters.size() + ", cached size:" + cachedAdapters.size(), adapter.getRequestId());
        }
    }

    /**
     * 添加加载回调
     *
     * <p>将加载回调注册到回调列表中，用于通知加载成功或失败。
     * </p>
     *
     * @param key      广告唯一键
     * @param callback 加载回调监听器
     */
    private void addCallback(String key, RecordListener<AdSourceSlot> callback) {
        // A missing or empty list is replaced by a new one; a listener already present, by equals,
        // is not added twice.
        CopyOnWriteArrayList<RecordListener<AdSourceSlot>> callbackList = callbackLists.get(key);
        if (null == callbackList || callbackList.isEmpty()) callbackList = new CopyOnWriteArrayList<>();
        if (!callbackList.contains(callback)) callbackList.add(callback);
        callbackLists.put(key, callbackList);
    }

    /**
     * schedule the loop of this manager
     */
    private void scheduleTimer() {
        // Removing pending callbacks before posting keeps at most one sweep queued; the first
        // sweep runs 10 s after the first load begins.
        if (!timerRunning) {
            timerRunning = true;
            ThreadUtils.removeWorkerCallbacks(timerTask);
            ThreadUtils.runOnWorkerThreadDelayed(timerTask, 10000);
        }
    }

    /**
     * Returns the live map itself, so changes made by callers affect this manager's state
     * directly.
     */
    public Map<String, BaseAdAdapter> getLoadedAdapters() {
        return loadedAdapters;
    }

    public BaseAdAdapter getLoadedAdapter(String token) {
        return loadedAdapters.get(token);
    }

    /**
     * An adapter that is still available stays in the loaded map; only a missing or no longer
     * available one is removed.
     */
    public void removeLoaded(String token) {
        BaseAdAdapter adapter = loadedAdapters.get(token);
        if (null != adapter && adapter.isAvailable()) return;

        loadedAdapters.remove(token);
    }

    /**
     * A lost bid drops the key from loadingAds, so the timer neither times it out nor notifies for
     * it, and the next putAdToLoad starts a fresh load.
     */
    public void updateCachedAdapter(String adKey, boolean isWin) {
        BaseAdAdapter adapter = cachedAdapters.get(adKey);
        if (null != adapter) adapter.notifyBidResult(isWin);
        if (!isWin) loadingAds.remove(adKey);
    }

    /**
     * Keys found in the previous ad list but not in the current one lose all state here; removeAll
     * compares slots by equals and changes the list object returned by getPreviousAdList.
     */
    public void clearStaleAds() {
        ArrayList<AdSourceSlot> oldAds = AdConfigManager.getInstance().getPreviousAdList();
        oldAds.removeAll(AdConfigManager.getInstance().getCurrentAdList());

        String key = "";
        for (AdSourceSlot slot : oldAds) {
            key = slot.getAdKey();
            if (!callbackLists.isEmpty()) callbackLists.remove(key);
            if (!cachedAdapters.isEmpty()) cachedAdapters.remove(key);
            if (!loadingAds.isEmpty()) loadingAds.remove(key);
            if (!loadedAdapters.isEmpty()) loadedAdapters.remove(key);
            if (!failureMarks.isEmpty()) failureMarks.remove(key);
            if (!adInfos.isEmpty()) adInfos.remove(key);
            if (!adConfigs.isEmpty()) adConfigs.remove(key);
            // Study records are cleared per key and then flushed once after the loop.
            if (studyManager != null) studyManager.clearRecord(key);
        }

        if (studyManager != null) studyManager.flush();
    }

    /**
     * 构建事件名称
     *
     * @param config 广告配置
     * @param suffix 事件后缀
     * @return 事件名称，格式不支持时返回空字符串
     */
    private String buildEventName(AdUnit config, String suffix) {
        // Only interstitial and reward-video units get an event name; any other format yields an
        // empty string. Example: INTERSTITIAL with suffix S gives _NEW_IL_S.
        String eventKey = "";
        try {
            if (config.getFormat() == AdFormat.INTERSTITIAL) {
                eventKey = "_NEW_IL_" + suffix;
            } else if (config.getFormat() == AdFormat.REWARDVIDEO) {
                eventKey = "_NEW_RDA_" + suffix;
            }
        } catch (Throwable ignored) {
        }
        return eventKey;
    }

    /**
     * 广告加载状态
     *
     * <p>记录正在加载的广告状态，用于监控超时。
     * </p>
     */
    private class AdLoadState {
        /** 广告适配器实例 */
        BaseAdAdapter adapter;
        /** 广告配置 */
        AdUnit config;
        /** 是否已通知超时 */
        boolean timeoutNotified;
        /** 加载开始时间（毫秒时间戳） */
        long loadTime;
    }
}
