/*
 * Keeps the SDK's ad configuration in a single process-wide instance. It loads an encoded config
 * cached on disk, fetches fresh config from the server, and falls back to a bundled default when
 * the first fetch fails. It parses the JSON into banner, interstitial and reward-video unit maps,
 * and pushes the other settings into AdConfigStore, logging, reporting and the load manager.
 * init() starts the flow, requestConfig() runs a light token check that escalates to
 * fetchConfigRemote(), and parseConfig() schedules the next check. Failed fetches retry with
 * growing delays, a connectivity receiver resumes work deferred while offline, and an optional
 * order callback receives init-stage and per-format status reports.
 */
package com.peldetro.sdk.adconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.advertising.keys.ReportKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.abtest.EuropeanUnionChecker;
import com.peldetro.sdk.abtest.RemoteApi;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.ad.info.InnerAdInfo;
import com.peldetro.sdk.adcontrol.FrequencyCap;
import com.peldetro.sdk.lifecycle.ForegroundTracker;
import com.peldetro.sdk.adload.AdLoadManager;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.ads.OrderType;
import com.peldetro.sdk.ads.InspectCompleteCode;
import com.peldetro.sdk.ads.InspectResult;
import com.peldetro.sdk.ads.InspectResultFactory;
import com.peldetro.sdk.ads.InspectResultListener;
import com.peldetro.sdk.ads.OrderStatus;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.utils.OpenTextHandle;
import com.peldetro.sdk.version.VersionChecker;
import com.peldetro.sdk.wrapper.icon.IconAdInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there never hands out
     * a reference to a half-built instance.
     */
    private static volatile AdConfigManager sInstance;
    /**
     * Set true only on the path that parses the bundled default config after a first failed fetch,
     * and false whenever a cached or server config is used; while true, every unit parser replaces
     * slot ids with ConfigKeys.DEFAULT_SLOT_ID and reportInitStatus reports "default".
     */
    public static boolean isDefaultConfig;
    /**
     * Wall-clock millis stamped when init's background task begins; it stays 0 before that, which
     * getElapsedSinceInit treats as not started.
     */
    private static volatile long initTime;
    private int failCount;
    /**
     * True once a non-empty config string from the cache or the server has been accepted; init
     * uses it to choose between a full fetch and a token check, and the fetch error path uses it
     * to decide whether the default config is needed.
     */
    private boolean configLoaded = false;
    /**
     * Cleared at the start of parseConfig and set again in its finally block, so it reads true
     * after any parse attempt, including one that threw part way; the connectivity receiver
     * requires it before loading ads.
     */
    public boolean configParsed;
    /**
     * Set when a full config fetch was wanted while offline (from fetchConfigRemote, a failed
     * token check or a retry that fired offline); the connectivity receiver calls
     * fetchConfigRemote for it on reconnect.
     */
    private boolean pendingConfigRetry = false;
    private Runnable refreshTask;
    private Runnable configRequestTask;
    /**
     * Guards against overlapping token checks: set before the remote call and cleared in both
     * callbacks.
     */
    private boolean requestingConfig = false;
    /**
     * Set when requestConfig found no network; on reconnect the receiver calls requestConfig for
     * it, unless a pending full fetch already ran and cleared it.
     */
    private boolean pendingOnConnected = false;
    /**
     * True once loadAds has run; together with adRequestEnabled it lets later parses, reconnects
     * and stale refreshes re-initialize loaders.
     */
    private boolean adsLoaded = false;
    /**
     * Set by loadAdsIfReady when no units are parsed yet, so the next maybeLoadAds after a parse
     * loads ads even when adRequestEnabled is false; loadAds clears it.
     */
    private boolean loadPending = false;
    /**
     * Guards fetchConfigRemote against a second full fetch while one is in flight; cleared first
     * thing in both callbacks.
     */
    private boolean requestingRemote = false;
    /**
     * SystemClock.elapsedRealtime of the last loader initialization, the base for the five-minute
     * staleness check; 0 means it has not been set yet.
     */
    private long lastCheckTime;
    private boolean debugLogEnabled = false;
    private int reqRound = 1;
    /**
     * Retries already started in the current failure run. The value 0 marks the first attempt, the
     * only one that sends the failure report and can fall back to the default config; a success
     * resets it.
     */
    private int tryTimes;
    /**
     * Seconds before the next retry. It starts at 1, grows as delay * 2 + 2 each time a retry
     * fires, and returns to 1 after a successful fetch.
     */
    private int retryDelaySec = 1;
    /**
     * The one pending retry runnable; it is removed when a new fetch starts and cleared when it
     * runs, so at most one retry waits on the worker thread.
     */
    private Runnable retryTask;
    /**
     * Registered at most once; it stays assigned even if registration threw, so no second
     * registration is attempted.
     */
    private BroadcastReceiver networkReceiver = null;
    /**
     * Banner and rectangle units share this map under the key format + "_" + slotId. parseConfig
     * replaces all three unit maps with new instances when the config has an ad-types object, so a
     * caller holding an old map keeps seeing the old units.
     */
    private Map<String, BannerAdUnit> bannerConfigs = new ConcurrentHashMap<String, BannerAdUnit>(2);
    private Map<String, InterstitialAdUnit> interstitialConfigs = new ConcurrentHashMap<String, InterstitialAdUnit>(3);
    private Map<String, RewardVideoAdUnit> rewardVideoConfigs = new ConcurrentHashMap<String, RewardVideoAdUnit>(1);
    /**
     * Snapshot of currentAdList taken at the start of each parse, so callers can compare the old
     * and new source slots.
     */
    private ArrayList<AdSourceSlot> previousAdList = new ArrayList();
    /**
     * Interstitial and reward-video source slots from the latest parse; banner slots are never
     * added here.
     */
    private ArrayList<AdSourceSlot> currentAdList = new ArrayList();
    private boolean initQueryEnabled = false;
    public boolean adEnabled = true;
    /**
     * Defaults to true; in the config the value 1 clears it and 0 sets it, and other values leave
     * it unchanged. When false, ads load only after an explicit loadAdsIfReady.
     */
    private boolean adRequestEnabled = true;
    private boolean abTestDisabled = false;
    public boolean adShowEnabled = false;
    public boolean autoLoadEnabled = false;
    /**
     * Guarded by synchronizing on the list itself; the receiver copies it under that lock and
     * notifies the copy outside it.
     */
    private final ArrayList<NetworkChangeListener> networkListeners = new ArrayList(3);
    /**
     * One-shot listeners: the first parseBannerConfig call after registration notifies them and
     * clears the list.
     */
    private final ArrayList<BannerConfigListener> bannerConfigListeners = new ArrayList(3);
    /**
     * One-shot listeners notified and cleared at the end of each parseConfig.
     */
    private final ArrayList<ConfigParsedListener> configParsedListeners = new ArrayList(1);
    private AppStatusListener appStatusListener;
    /**
     * Minimum background duration in milliseconds before canShowAd allows a show, taken from the
     * show-interval key in seconds; 0 or less disables the check.
     */
    private int intervalMs;
    private ForegroundTracker foregroundTracker;
    /**
     * 0 before init, 1 while config is being obtained, 2 once a cached, server or default config
     * has been applied; reportInitStatus maps these to wait, doing and done.
     */
    private int initStage = 0;
    /**
     * Latest successful analysis init result, kept so reportOrderStatus can replay it to an order
     * callback that is set later.
     */
    private InspectResult analysisResult;
    /**
     * Bit 1 records a foreground change and bit 2 a background change since the last
     * resetAppStatusFlags; both can be set at once.
     */
    private int appStatusFlags;
    private InspectResultListener orderCallback;
    /**
     * True while an order callback is set, or at init when the persisted order counter was
     * positive; every order report is skipped while it is false.
     */
    private boolean hasOrderCount;

    /**
     * Receives the analysis module's init outcome from AnalysisFacade.init in parseConfig.
     * Non-zero codes are ignored.
     */
    private AnalysisFacade.ResultCallback configLoadListener = new AnalysisFacade.ResultCallback() {
        public void onResult(int code, String msg) {
            // The result is stored even with no order callback, so reportOrderStatus can deliver
            // it once a callback is set.
            if (code == 0) {
                analysisResult = InspectResultFactory.create(OrderType.OrderAnalysisInitQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, msg);
                // The event is tracked only on the forwarding path; when the callback is absent
                // both the forward and the event wait for a replay.
                if (!hasOrderCount || orderCallback == null) {
                    return;
                }
                orderCallback.onResult(analysisResult);
                EventTracker.onEvent("sdk_analysis_init", null, msg);
            }
        }
    };

    /**
     * Double-checked locking: the unsynchronized first test keeps the common path lock-free, and
     * the second test inside the class lock stops two threads from both creating an instance.
     */
    public static AdConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (AdConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new AdConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the connectivity receiver once and registers it on the application context, so it
     * lives as long as the process rather than a single component.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only connectivity broadcasts are handled, although only that action is
                    // registered in the filter below.
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        // Deferred work is resumed only when the device reports a connection;
                        // listeners below are told about disconnects as well.
                        if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                            // A pending full fetch takes priority; clearing pendingOnConnected
                            // afterward stops a redundant token check in the next block, since the
                            // full fetch supersedes it.
                            if (pendingConfigRetry) {
                                fetchConfigRemote();
                                pendingOnConnected = false;
                            }

                            // Replays a token check that requestConfig skipped while offline.
                            if (pendingOnConnected) {
                                requestConfig();
                            }
                            // Ads load again on reconnect only after a parse has happened and
                            // either requests are enabled or ads were already loaded once.
                            if (configParsed && (adRequestEnabled || adsLoaded)) {
                                loadAds();
                            }
                        }

                        // Copying the list under the lock lets listeners add or remove themselves
                        // during the callback without blocking the receiver or breaking the
                        // iteration.
                        List<NetworkChangeListener> listeners = null;
                        synchronized (networkListeners) {
                            if (!networkListeners.isEmpty()) {
                                listeners = new ArrayList<>(networkListeners);
                            }
                        }
                        if (listeners != null && !listeners.isEmpty()) {
                            // The EU flag is true only when the stored country code equals
                            // ConfigKeys.EU_REGION, and connectivity is read again here so
                            // disconnects are reported too.
                            boolean connected = AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext());
                            boolean isEU = false;
                            String countryCode = AppContextProvider.getCountryCode(OpenUpSDK.getContext());
                            if (ConfigKeys.EU_REGION.equals(countryCode)) {
                                isEU = true;
                            }
                            for (NetworkChangeListener listener : listeners) {
                                listener.onNetworkChanged(connected, isEU);
                            }
                        }
                    }
                }
            };
            // Registration errors are swallowed; network-driven resumption then does not happen,
            // but the rest of the manager still works.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                OpenUpSDK.getContext().getApplicationContext().registerReceiver(networkReceiver, filter);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Not synchronized; the listener is notified once, by the next parseBannerConfig, and then
     * dropped.
     */
    public void addBannerConfigListener(BannerConfigListener callback) {
        bannerConfigListeners.add(callback);
    }

    /**
     * One-shot: the listener is called at the end of the next parseConfig, on whatever thread ran
     * the parse, and then removed.
     */
    public void addConfigParsedListener(ConfigParsedListener callback) {
        configParsedListeners.add(callback);
    }

    /**
     * The map is keyed by format + "_" + slot id, so the argument must be that composite key; with
     * the default config the slot id part is always ConfigKeys.DEFAULT_SLOT_ID.
     */
    public BannerAdUnit getBannerConfig(String placementId) {
        return bannerConfigs.get(placementId);
    }

    public InterstitialAdUnit getInterstitialConfig(String placementId) {
        return interstitialConfigs.get(placementId);
    }

    public RewardVideoAdUnit getRewardVideoConfig(String placementId) {
        return rewardVideoConfigs.get(placementId);
    }

    /**
     * Returns the live list, whose contents parseConfig replaces on every parse; callers should
     * copy it if they need it to stay stable.
     */
    public ArrayList<AdSourceSlot> getPreviousAdList() {
        return previousAdList;
    }

    /**
     * The live list is cleared and refilled during parseConfig, so a reader on another thread can
     * see it empty or partly filled.
     */
    public ArrayList<AdSourceSlot> getCurrentAdList() {
        return currentAdList;
    }

    /**
     * Reflects the debug value from the last parsed config: any value above 0 turns it on.
     */
    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    /**
     * Runs only when requests are disabled by config and nothing has been loaded yet. If units are
     * already parsed it loads them now; otherwise it sets loadPending so the next parse loads
     * them.
     */
    public void loadAdsIfReady() {
        if (adRequestEnabled == false && this.adsLoaded == false) {
            if (!hasCachedAds()) {
                loadPending = true;
            } else {
                loadAds();
            }
        }
    }

    /**
     * Creates the tracker once and registers its callbacks only if they are not registered yet, so
     * repeated calls do not register twice.
     */
    public void initForegroundTracker(Context context) {
        if (foregroundTracker == null) {
            foregroundTracker = new ForegroundTracker();
        }
        if (!foregroundTracker.getRegistered()) {
            foregroundTracker.registerCallbacks(context);
        }
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    /**
     * True when no interval is configured; otherwise it needs a tracker and either no background
     * transition or an elapsed timeout. For example, a show interval of 30 gives intervalMs 30000,
     * so after a background transition a show is allowed only once the tracker reports 30000 ms
     * passed; with no tracker and a positive interval it is always false.
     */
    public boolean canShowAd() {
        return intervalMs <= 0 || (foregroundTracker != null && (!foregroundTracker.getWentBackground() || foregroundTracker.isTimeoutElapsed(intervalMs)));
    }

    public static long getInitTime() {
        return initTime;
    }

    /**
     * Returns 0 until init's background task has stamped initTime, then the wall-clock millis
     * since that moment.
     */
    public static long getElapsedSinceInit() {
        return initTime > 0 ? System.currentTimeMillis() - initTime : 0;
    }

    /**
     * Order of work: register the receiver, settle the order-report flag, report stage 1 and the
     * init event, then on the upload pool load the cached config and choose between a full fetch
     * and a token check. Calling it again repeats the whole flow, but the request guards stop
     * duplicate network calls.
     */
    public void init() {
        registerNetworkReceiver();
        // The persisted order counter lets order reporting stay on for two more launches after a
        // callback was set. setOrderCallback stores 2; at the next launch the stored 2 enables
        // reporting and becomes 1, at the launch after that 1 becomes 0, and at a later launch 0
        // leaves reporting off.
        if (hasOrderCount == false) {
            int status = PrefsStore.getInt(OpenUpSDK.getContext(), ConfigKeys.KEY_ORDER_COUNT);
            this.hasOrderCount = status > 0;
            if (this.hasOrderCount == true) {
                status--;
                PrefsStore.saveInt(OpenUpSDK.getContext(), ConfigKeys.KEY_ORDER_COUNT, status);
                if (!OnlineReporter.isEnabled()) {
                    OnlineReporter.setReportEnabled(true, hasOrderCount);
                }
            }
        } else {
            // A callback set earlier in this process resets the counter to 2, which restarts the
            // two-launch window.
            PrefsStore.saveInt(AppContextHolder.getContext(), ConfigKeys.KEY_ORDER_COUNT, 2);
        }
        // Stage 1 is reported before any disk or network work starts, so a callback that is
        // already set sees "requesting the ad-config" first.
        this.initStage = 1;
        reportInitStatus();
        reportInitCheck();
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stamped on the background thread, so getInitTime can still return 0 for a
                    // short moment after init returns.
                    initTime = System.currentTimeMillis();
                    EuropeanUnionChecker.checkValidation(OpenUpSDK.getContext());
                    // The cached file holds encoded text; decodeText with a null key turns it into
                    // JSON whose ad-config field carries the config string.
                    String rawConfig = FileHelper.readText(OpenUpSDK.getContext(), ConfigKeys.CONFIG_CACHE_FILE);
                    if (!TextUtils.isEmpty(rawConfig)) {
                        try {
                            String decoded = OpenTextHandle.decodeText(rawConfig, null);
                            JSONObject json = new JSONObject(decoded);
                            String configStr = json.optString(ConfigKeys.KEY_AD_CONFIG);
                            if (!TextUtils.isEmpty(configStr)) {
                                // A cached config is applied at once so ads can start before the
                                // network answers; the server result, if it comes, parses over it
                                // later.
                                configLoaded = true;
                                isDefaultConfig = false;
                                initStage = 2;
                                reportInitStatus();
                                parseConfig(configStr);
                                maybeLoadAds();
                            } else {
                                // A cache without the ad-config field counts as no config, which
                                // forces the full fetch below.
                                configLoaded = false;
                            }
                        } catch (Throwable e) {
                            // A decode or JSON error also counts as no config, so the code below
                            // fetches from the server instead of failing init.
                            SdkLog.errorMessage(e.getMessage());
                            configLoaded = false;
                        }
                        // parseConfig has just scheduled a refresh from the cached interval;
                        // removing it here leaves the choice below as the only pending network
                        // step.
                        if (refreshTask != null) {
                            ThreadUtils.removeWorkerCallbacks(refreshTask);
                            refreshTask = null;
                        }
                        // 本地配置超过一天时重新向服务器请求
                        if (!configLoaded || System.currentTimeMillis() - PrefsStore.getLong(OpenUpSDK.getContext(), ConfigKeys.KEY_CONFIG_LOAD_TIME) > 86400000) {
                            // A full fetch runs when no cached config was usable or the load time
                            // saved by the last successful server fetch is more than 86400000 ms
                            // (24 h) old; otherwise only the cheaper token check runs, which
                            // escalates itself if the token changed.
                            fetchConfigRemote();
                        } else {
                            requestConfig();
                        }
                    } else {
                        // With no cache at all, the only option is a full fetch, and the default
                        // config is used if that fetch fails.
                        configLoaded = false;
                        fetchConfigRemote();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Sends the init report on the upload pool, waiting briefly for a required global parameter so
     * the report carries it. The wait happens only when the app context is ready; the report is
     * sent even if the parameter never appears.
     */
    private void reportInitCheck() {
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppContextHolder.isReady()) {
                        long start = System.currentTimeMillis();
                        boolean empty = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ReportKeys.KEY_REQUIRED_PARAM));
                        // Polls about every 100 ms and gives up once 500 ms have passed since the
                        // start, so the report is delayed by roughly half a second at most.
                        while (empty) {
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed >= 500) {
                                break;
                            }
                            empty = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ReportKeys.KEY_REQUIRED_PARAM));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    AdInfoReporter.create().withDynamicParams().withReportKey(ConfigKeys.REPORT_INIT).report();
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Light config check: asks the server for a token and compares it with the token from the last
     * parsed config. A different token triggers a full fetch; the same token just schedules the
     * next check.
     */
    private void requestConfig() {
        // Offline calls leave a pendingOnConnected flag for the receiver instead of failing.
        if (!AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
            pendingOnConnected = true;
            return;
        } else {
            pendingOnConnected = false;
        }
        // Only one token check runs at a time; a call made during an in-flight check is dropped,
        // not queued.
        if (requestingConfig) {
            return;
        }
        requestingConfig = true;
        if (configRequestTask != null) {
            ThreadUtils.removeWorkerCallbacks(configRequestTask);
            configRequestTask = null;
        }
        RemoteApi.fetchAppKey(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // A successful answer resets the failure counters and clears the in-flight guard
                // before it decides what to do next.
                failCount = 0;
                reqRound = 1;
                requestingConfig = false;
                // The server value is compared with the session token stored by parseConfig, so a
                // new server-side config shows up as a mismatch and pulls the full config.
                if (!data.equals(AdConfigStore.getInstance().getSessionToken())) {
                    fetchConfigRemote();
                } else {
                    // An unchanged token just re-arms the periodic check using the refresh
                    // interval from the last parse; an interval of 0 or less stops periodic
                    // checks.
                    scheduleRefresh(AdConfigStore.getInstance().getRefreshInterval());
                }
            }

            @Override
            public void onError(Exception e) {
                requestingConfig = false;
                // A 403 app-key error stops here with no full fetch and no retry, since a wrong
                // key is not fixed by trying again.
                if (e != null && e.getMessage() != null && e.getMessage().contains("app key wrong code: 403")) {
                    return;
                }
                // Any other error falls through to a full fetch, which has its own retry and
                // default-config fallback; offline, the receiver does it later.
                if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                    fetchConfigRemote();
                } else if (!pendingConfigRetry) {
                    pendingConfigRetry = true;
                }
            }
        });
    }

    /**
     * Keeps a single refresh runnable: removing the old posting before reposting ensures only one
     * token check is ever waiting, so repeated parses do not stack timers.
     */
    private void scheduleRefresh(long refreshInterval) {
        // A zero or negative interval, including an absent refresh key, leaves any earlier posting
        // in place and schedules nothing new.
        if (refreshInterval <= 0) {
            return;
        }
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    requestConfig();
                }
            };
        } else {
            ThreadUtils.removeWorkerCallbacks(refreshTask);
        }
        ThreadUtils.runOnWorkerThreadDelayed(refreshTask, refreshInterval);
    }

    /**
     * Full config download. The first failure sends a failure report and, if no config was applied
     * yet, falls back to the bundled default; failures other than 403 go on to scheduleRetry. A
     * success resets the retry state and saves the load time that init uses for its 24-hour
     * freshness check.
     */
    private void fetchConfigRemote() {
        // Offline calls only mark a pending retry, which the connectivity receiver resumes.
        if (!AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
            pendingConfigRetry = true;
            return;
        } else {
            pendingConfigRetry = false;
        }
        // A second call while a download is in flight returns at once, so retries and receiver
        // triggers cannot overlap a download.
        if (requestingRemote) {
            return;
        }

        // Each attempt is reported with the current retry count, so the first request is reported
        // with tries 0 and retries with 1 to 3.
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put(ConfigKeys.PARAM_TRY_TIMES, "" + tryTimes);
        AdInfoReporter.create().withDynamicParams().withReportKey(ConfigKeys.REPORT_CONFIG_REQUEST).addHashParams(reportParams).report();
        if (OnlineReporter.isEnabled()) {
            EventTracker.onCfgLoad("try times: " + tryTimes);
        }
        requestingRemote = true;
        // Any retry still waiting is dropped, because this attempt replaces it.
        if (retryTask != null) {
            ThreadUtils.removeWorkerCallbacks(retryTask);
            retryTask = null;
        }
        RemoteApi.fetchSdkConfig(new Callback<String>() {
            @Override
            public void onSuccess(String config) {
                try {
                    // State is updated before parsing, so a parse that throws still leaves the
                    // manager marked as loaded from the server at stage 2.
                    requestingRemote = false;
                    isDefaultConfig = false;
                    configLoaded = true;
                    initStage = 2;
                    reportInitStatus();
                    // The save time is what init compares against its one-day limit on the next
                    // start.
                    PrefsStore.saveLong(OpenUpSDK.getContext().getApplicationContext(), ConfigKeys.KEY_CONFIG_LOAD_TIME, System.currentTimeMillis());
                    parseConfig(config);
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onCfgLoadOk("config is from server");
                    }
                    // Loads ads from the new units if requests are enabled, ads were loaded
                    // before, or a load is pending.
                    maybeLoadAds();
                    HashMap<String, String> params = new HashMap<>();
                    params.put(ConfigKeys.PARAM_TRY_TIMES, "" + tryTimes);
                    AdInfoReporter.create().withDynamicParams().withReportKey(ConfigKeys.REPORT_CONFIG_SUCCESS).addHashParams(params).report();
                    // Resetting after success means a later failure run starts again with the
                    // first-failure report, the 1 s delay and three retries.
                    tryTimes = 0;
                    retryDelaySec = 1;
                } catch (Throwable e) {
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onCfgLoadFail("resolve config fail, maybe throwable: " + e);
                    }
                    SdkLog.errorMessage(e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                try {
                    // Cleared first, so the retry or reconnect path can start a new download even
                    // if the fallback below throws.
                    requestingRemote = false;
                    // Only the first attempt of a failure run is reported as a failure; the
                    // retries are not.
                    if (tryTimes == 0) {
                        HashMap<String, String> reportParams = new HashMap<>();
                        reportParams.put(ConfigKeys.PARAM_TRY_TIMES, "" + tryTimes);
                        AdInfoReporter.create().withReportKey(ConfigKeys.REPORT_CONFIG_FAIL).addHashParams(reportParams).report();
                    }
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onCfgLoadFail("reqest config failed, maybe exception: " + e);
                    }
                    // The default config is used only when nothing was loaded yet and this is the
                    // first attempt, so a good cached config is never replaced by the default.
                    if (!configLoaded && tryTimes == 0) {
                        AdInfoReporter.create().withReportKey(ConfigKeys.REPORT_DEFAULT_CONFIG).report();
                        // The flag must be set before parseConfig, because the unit parsers read
                        // it to replace slot ids with the default slot id.
                        isDefaultConfig = true;
                        initStage = 2;
                        reportInitStatus();
                        // The bundled default text is decoded with a key from
                        // ThreadUtils.getDecodeKey, unlike the cache file, which is decoded with a
                        // null key.
                        String encrypted = AppContextProvider.getDefaultConfig();
                        String key = ThreadUtils.getDecodeKey(OpenUpSDK.getContext());
                        String decoded = OpenTextHandle.decodeText(encrypted, key);
                        JSONObject configJson = new JSONObject(decoded);
                        String configStr = configJson.optString(ConfigKeys.KEY_AD_CONFIG);
                        parseConfig(configStr);
                        maybeLoadAds();
                    }
                    // A 403 app-key error still gets the default config above but never schedules
                    // a retry.
                    if (e != null && e.getMessage() != null && e.getMessage().contains("app key wrong code: 403")) {
                        return;
                    }
                    scheduleRetry();
                } catch (Throwable t) {
                    SdkLog.errorMessage(t.getMessage());
                }
            }
        });
    }

    /**
     * Schedules the next retry on the worker thread. With the delay starting at 1 s and tries at
     * 0: the first retry fires after 1 s, sets tries to 1 and the delay to 4; a failure posts the
     * next after 4 s (tries 2, delay 10), then after 10 s (tries 3, delay 22); a failure after
     * that returns here, so one run has at most three retries.
     */
    private void scheduleRetry() {
        // The count is checked again inside the runnable, so the limit holds even if tries was
        // raised between scheduling and running.
        if (tryTimes >= 3) {
            return;
        } else {
            retryTask = new Runnable() {
                public void run() {
                    // Clearing the field first lets fetchConfigRemote see no pending retry to
                    // remove.
                    retryTask = null;
                    if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                        // The counter rises only when the retry actually fetches; an offline retry
                        // leaves it unchanged and hands over to the receiver.
                        tryTimes++;
                        if (tryTimes > 3) {
                            return;
                        }
                        fetchConfigRemote();
                        // The growth comes after the fetch starts, so the new delay applies to the
                        // next scheduleRetry, as traced above.
                        retryDelaySec = retryDelaySec * 2 + 2;
                    } else {
                        // The receiver fetches for this on reconnect without raising the retry
                        // count.
                        pendingConfigRetry = true;
                    }
                }
            };
            // Delay is converted from seconds to milliseconds as a long, e.g. 10 s becomes 10000
            // ms.
            ThreadUtils.runOnWorkerThreadDelayed(retryTask, retryDelaySec * 1000L);
        }
    }

    /**
     * Applies a config JSON string to the whole SDK. Errors inside are logged, and the finally
     * block still marks the config parsed, clears stale ads and sends the order reports; one-shot
     * parse listeners run after that. Keys read before a failure stay applied, and later ones keep
     * their earlier values. It always returns null.
     */
    private List<String> parseConfig(String configStr) {
        configParsed = false;
        // The previous slot list is a copy taken before currentAdList is cleared, so the old and
        // new sets can be compared after the parse.
        previousAdList.clear();
        previousAdList.addAll(currentAdList);
        currentAdList.clear();
        try {
            AdConfigStore store = AdConfigStore.getInstance();
            JSONObject json = new JSONObject(configStr);
            // The refresh interval is given in seconds; 600 becomes 600000 ms, which is stored and
            // also re-arms the periodic token check. An absent key gives 0, which leaves any
            // earlier check in place and adds none.
            long refreshMs = json.optLong(ConfigKeys.KEY_REFRESH_INTERVAL) * 1000;
            store.setRefreshInterval(refreshMs);
            scheduleRefresh(refreshMs);
            // Any value above 0 turns on debug logging in the SDK log and the analysis module; 0
            // or an absent key turns it off.
            long debugMode = json.optLong(ConfigKeys.KEY_CACHE_SETTING);
            store.setDebugMode(debugMode);
            applyDebugMode(debugMode);
            // A status of 0 logs an error message for the developer; other values do nothing.
            if (json.has(ConfigKeys.KEY_ADMOB_KEY_STATUS)) {
                int status = json.getInt(ConfigKeys.KEY_ADMOB_KEY_STATUS);
                if (status == 0) {
                    SdkLog.error("admob key\u4e0e\u540e\u53f0\u7533\u8bf7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u4f7f\u7528\u6b63\u786e\u7684key");
                }
            }
            if (json.has(ConfigKeys.KEY_LOG_SWITCH)) {
                applyLogSwitch(json.optInt(ConfigKeys.KEY_LOG_SWITCH) == 1);
            }
            // The store always gets the raw value; the copy attached to pending reports is blanked
            // to an empty string unless privacy info has been accepted.
            String custParam = json.optString(ConfigKeys.KEY_CUSTOM_PARAM);
            store.setDeviceId(custParam);
            String deviceIdParam = custParam;
            if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(OpenUpSDK.getContext())) {
                deviceIdParam = "";
            }
            AdInfoReporter.putPendingParam(ConfigKeys.PARAM_DEVICE_ID, deviceIdParam);
            // The session token is stored for requestConfig to compare against the server's answer
            // on the next check.
            String sessionToken = json.optString(ConfigKeys.KEY_SESSION_TOKEN);
            store.setSessionToken(sessionToken);
            AdInfoReporter.putPendingParam(ConfigKeys.PARAM_SESSION_TOKEN, sessionToken);
            if (json.has(ConfigKeys.KEY_ANALYSIS)) {
                JSONObject analysisConfig = json.optJSONObject(ConfigKeys.KEY_ANALYSIS);
                if (analysisConfig != null) {
                    String appId = analysisConfig.optString(ConfigKeys.KEY_ANALYSIS_APP_ID);
                    String channel = analysisConfig.optString(ConfigKeys.KEY_ANALYSIS_CHANNEL);
                    // The analysis module is started only when both app id and channel are
                    // non-empty; if privacy info is defined, private-data access is turned off
                    // before init.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                        if (AccessPrivacyInfoManager.isPrivacyInfoDefined(OpenUpSDK.getContext())) {
                            AnalysisFacade.disableAccessPrivacyInformation();
                        }
                        AnalysisFacade.init(OpenUpSDK.getContext(), appId, channel, configLoadListener);
                    }
                }
            }
            if (json.has(ConfigKeys.KEY_AD_SHOW)) {
                adShowEnabled = json.optInt(ConfigKeys.KEY_AD_SHOW) == 1;
            }
            if (json.has(ConfigKeys.KEY_CONFIG_TIMESTAMP)) {
                // The timestamp is given in seconds and multiplied by 1000 before it is stored.
                store.setConfigTimestamp(json.optInt(ConfigKeys.KEY_CONFIG_TIMESTAMP) * 1000);
            }
            if (json.has(ConfigKeys.KEY_AD_ENABLED)) {
                adEnabled = json.optInt(ConfigKeys.KEY_AD_ENABLED) == 1;
            }
            if (json.has(ConfigKeys.KEY_SHOW_INTERVAL)) {
                // Seconds in the config become milliseconds here, e.g. 30 becomes 30000, which
                // canShowAd uses.
                intervalMs = json.optInt(ConfigKeys.KEY_SHOW_INTERVAL) * 1000;
            }
            if (json.has(ConfigKeys.KEY_ADS_ENABLED)) {
                store.setAdsEnabled(json.optInt(ConfigKeys.KEY_ADS_ENABLED) == 1);
            }
            // Only 0 and 1 are applied: 1 turns requests off and 0 turns them on; other values
            // keep the current setting.
            if (json.has(ConfigKeys.KEY_AD_REQUEST)) {
                int val = json.optInt(ConfigKeys.KEY_AD_REQUEST);
                if (val == 0 || val == 1) {
                    adRequestEnabled = val != 1;
                }
            }
            // Only 0 and 1 are applied, mapping straight to false and true; other values keep the
            // current setting.
            if (json.has(ConfigKeys.KEY_AUTO_LOAD)) {
                int val = json.optInt(ConfigKeys.KEY_AUTO_LOAD);
                if (val == 0 || val == 1) {
                    autoLoadEnabled = val != 0;
                }
            }
            // Only 0 and 1 are applied, and they are forwarded to the load manager.
            if (json.has(ConfigKeys.KEY_STUDY)) {
                int val = json.optInt(ConfigKeys.KEY_STUDY);
                if (val == 0 || val == 1) {
                    AdLoadManager.getInstance().setStudyEnabled(val == 1);
                }
            }
            // The flag is also persisted to shared preferences, so it is available before a config
            // is parsed on the next launch.
            if (json.has(ConfigKeys.KEY_ABTEST_DISABLE)) {
                abTestDisabled = json.optInt(ConfigKeys.KEY_ABTEST_DISABLE) == 1;
                PrefsStore.saveBoolean(OpenUpSDK.getContext().getApplicationContext(), OpenUpSDK.KEY_ADS_ABTEST_DISENALBE, abTestDisabled);
            }
            if (json.has(ConfigKeys.KEY_INIT_QUERY)) {
                initQueryEnabled = json.optInt(ConfigKeys.KEY_INIT_QUERY) == 1;
            }
            // Numeric 0 or 1 are used as they are; any other value is compared as text with "1".
            // Either way an active order-count flag forces online reporting on.
            if (json.has(ConfigKeys.KEY_ONLINE_REPORT)) {
                int val = json.optInt(ConfigKeys.KEY_ONLINE_REPORT);
                if (val == 1 || val == 0) {
                    OnlineReporter.setReportEnabled(hasOrderCount || val == 1, hasOrderCount);
                } else {
                    String reportVal = json.optString(ConfigKeys.KEY_ONLINE_REPORT);
                    OnlineReporter.setReportEnabled(hasOrderCount || (reportVal != null && reportVal.equals("1")), hasOrderCount);
                }
            }
            if (json.has(ConfigKeys.KEY_CONFIG_VERSION)) {
                store.setConfigVersion(json.optString(ConfigKeys.KEY_CONFIG_VERSION));
            }
            if (json.has(ConfigKeys.KEY_LAST_UPDATE_TIME)) {
                store.setLastUpdateTime(json.optLong(ConfigKeys.KEY_LAST_UPDATE_TIME));
            }
            if (json.has(ConfigKeys.KEY_CDN_URL)) {
                store.setCdnUrl(json.optString(ConfigKeys.KEY_CDN_URL));
            }
            // Each array entry must be a JSON object; a missing field gets
            // optString/optLong/optInt defaults. An absent or empty array leaves the store's
            // previous list untouched.
            if (json.has(ConfigKeys.KEY_INNER_ADS)) {
                JSONArray innerAdArray = json.optJSONArray(ConfigKeys.KEY_INNER_ADS);
                if (innerAdArray != null && innerAdArray.length() > 0) {
                    ArrayList<InnerAdInfo> adList = new ArrayList<InnerAdInfo>(innerAdArray.length());
                    for (int i = 0; i < innerAdArray.length(); ++i) {
                        // The cast throws for a non-object entry; the outer catch logs it and the
                        // rest of the keys in this parse are skipped.
                        JSONObject adJson = (JSONObject) innerAdArray.get(i);
                        InnerAdInfo innerAd = new InnerAdInfo();
                        innerAd.adId = adJson.optString(ConfigKeys.KEY_AD_ID);
                        innerAd.placement = adJson.optString(ConfigKeys.KEY_PLACEMENT);
                        innerAd.loadTime = adJson.optLong(ConfigKeys.KEY_LOAD_TIME);
                        innerAd.closeText = adJson.optString(ConfigKeys.KEY_CLOSE_TEXT);
                        innerAd.packageName = adJson.optString(ConfigKeys.KEY_PACKAGE_NAME);
                        innerAd.expireTime = adJson.optLong(ConfigKeys.KEY_EXPIRE_TIME);
                        innerAd.trackingUrl = adJson.optString(ConfigKeys.KEY_C_TYPE);
                        innerAd.adTitle =adJson.optString(ConfigKeys.KEY_AD_TITLE);
                        innerAd.fileSize = adJson.optLong(ConfigKeys.KEY_FILE_SIZE);
                        innerAd.category = adJson.optString(ConfigKeys.KEY_CATEGORY);
                        innerAd.advertiser = adJson.optString(ConfigKeys.KEY_ADVERTISER);
                        innerAd.callToAction = adJson.optString(ConfigKeys.KEY_CALL_TO_ACTION);
                        innerAd.adDescription = adJson.optString(ConfigKeys.KEY_AD_DESCRIPTION);
                        innerAd.imageUrl = adJson.optString(ConfigKeys.KEY_IMAGE_URL);
                        innerAd.iconUrl = adJson.optString(ConfigKeys.KEY_ICON_URL);
                        innerAd.appVersion = adJson.optInt(ConfigKeys.KEY_APP_VERSION);
                        innerAd.rating = adJson.optInt(ConfigKeys.KEY_RATING);
                        innerAd.closePosition = adJson.optString(ConfigKeys.KEY_CLOSE_POSITION);
                        innerAd.cType = adJson.optInt(ConfigKeys.KEY_CLICK_TYPE);
                        innerAd.landingUrl = adJson.optString(ConfigKeys.KEY_LANDING_URL);
                        adList.add(innerAd);
                    }
                    store.setInnerAds(adList);
                }
            }
            // The count sets the length of the timeout array. Each position takes the delay at the
            // same index, or the last delay when the list is shorter, converted from seconds:
            // count 4 with delays [2, 5] gives [2000, 5000, 5000, 5000].
            if (json.has(ConfigKeys.KEY_RETRY)) {
                JSONObject retryConfig = json.optJSONObject(ConfigKeys.KEY_RETRY);
                if (retryConfig != null) {
                    int attempts = retryConfig.optInt(ConfigKeys.KEY_RETRY_COUNT);
                    store.setRetryCount(attempts);
                    if (retryConfig.has(ConfigKeys.KEY_RETRY_TIMEOUTS)) {
                        JSONArray delays = retryConfig.optJSONArray(ConfigKeys.KEY_RETRY_TIMEOUTS);
                        if (delays != null) {
                            long[] timeouts = new long[attempts];
                            for (int i = 0; i < attempts; ++i) {
                                // An empty delay array with a positive count makes the index -1,
                                // which throws; the outer catch logs it and the rest of the keys
                                // in this parse are skipped.
                                timeouts[i] = delays.getLong(Math.min(i, delays.length() - 1)) * 1000;
                            }
                            store.setRetryTimeouts(timeouts);
                        }
                    }
                }
            }
            // The start delay of each format is read as is, with 0 for a missing format key.
            if (json.has(ConfigKeys.KEY_AD_TIMESTAMPS)) {
                JSONObject typeConfig = json.optJSONObject(ConfigKeys.KEY_AD_TIMESTAMPS);
                if (typeConfig != null) {
                    store.putStartDelay(AdFormat.BANNER, typeConfig.optLong(ConfigKeys.KEY_BANNER));
                    store.putStartDelay(AdFormat.RECTANGLE, typeConfig.optLong(ConfigKeys.KEY_RECTANGLE));
                    store.putStartDelay(AdFormat.INTERSTITIAL, typeConfig.optLong(ConfigKeys.KEY_INTERSTITIAL));
                    store.putStartDelay(AdFormat.REWARDVIDEO, typeConfig.optLong(ConfigKeys.KEY_REWARD_VIDEO));
                    store.putStartDelay(AdFormat.ICON, typeConfig.optLong(ConfigKeys.KEY_ICON));
                }
            }
            // The unit maps are swapped for new instances only when an ad-types object is present;
            // with none, the previous units stay in use.
            if (json.has(ConfigKeys.KEY_AD_TYPES)) {
                JSONObject adTypes = json.optJSONObject(ConfigKeys.KEY_AD_TYPES);
                if (adTypes != null) {
                    // Banner and rectangle are parsed into this one map, told apart by the format
                    // prefix of each key.
                    bannerConfigs = new ConcurrentHashMap<String, BannerAdUnit>();
                    if (adTypes.has(ConfigKeys.KEY_BANNER)) {
                        JSONObject bannerJson = adTypes.optJSONObject(ConfigKeys.KEY_BANNER);
                        if (bannerJson != null) {
                            parseBannerConfig(AdFormat.BANNER, bannerJson, null);
                        }
                    }
                    if (adTypes.has(ConfigKeys.KEY_RECTANGLE)) {
                        JSONObject rectJson = adTypes.optJSONObject(ConfigKeys.KEY_RECTANGLE);
                        if (rectJson != null) {
                            parseBannerConfig(AdFormat.RECTANGLE, rectJson, null);
                        }
                    }
                    // The interstitial map is replaced even when the config has no interstitial
                    // entry, which empties it.
                    interstitialConfigs = new ConcurrentHashMap<String, InterstitialAdUnit>();
                    if (adTypes.has(ConfigKeys.KEY_INTERSTITIAL)) {
                        JSONObject interJson = adTypes.optJSONObject(ConfigKeys.KEY_INTERSTITIAL);
                        if (interJson != null) {
                            parseInterstitialConfig(interJson, null);
                        }
                    }
                    // The reward-video map is replaced the same way, so a config without reward
                    // video leaves it empty.
                    rewardVideoConfigs = new ConcurrentHashMap<String, RewardVideoAdUnit>();
                    if (adTypes.has(ConfigKeys.KEY_REWARD_VIDEO)) {
                        JSONObject rewardJson = adTypes.optJSONObject(ConfigKeys.KEY_REWARD_VIDEO);
                        if (rewardJson != null) {
                            parseRewardVideoConfig(rewardJson, null);
                        }
                    }
                }
            }
            // Same pattern as the inner ads: object entries only, defaults for missing fields, and
            // the store keeps its previous list when the array is absent or empty.
            if (json.has(ConfigKeys.KEY_ICON_ADS)) {
                JSONArray wrapperArray = json.optJSONArray(ConfigKeys.KEY_ICON_ADS);
                if (wrapperArray != null && wrapperArray.length() > 0) {
                    ArrayList<IconAdInfo> wrapperList = new ArrayList<IconAdInfo>(wrapperArray.length());
                    for (int i = 0; i < wrapperArray.length(); ++i) {
                        JSONObject wrapperJson = (JSONObject) wrapperArray.get(i);
                        IconAdInfo wrapper = new IconAdInfo();
                        wrapper.adId = wrapperJson.optString(ConfigKeys.KEY_AD_ID);
                        wrapper.imageUrl = wrapperJson.optString(ConfigKeys.KEY_ICON_IMAGE_URL);
                        wrapper.timestamp = wrapperJson.optLong(ConfigKeys.KEY_ICON_TIMESTAMP);
                        wrapper.appKey = wrapperJson.optString(ConfigKeys.KEY_APP_KEY);
                        wrapper.buttonText = wrapperJson.optString(ConfigKeys.KEY_AD_TITLE);
                        wrapper.title = wrapperJson.optString(ConfigKeys.KEY_TITLE);
                        wrapper.cacheTime = wrapperJson.optLong(ConfigKeys.KEY_FILE_SIZE);
                        wrapper.loadTrackUrl = wrapperJson.optString(ConfigKeys.KEY_CATEGORY);
                        wrapper.description = wrapperJson.optString(ConfigKeys.KEY_CALL_TO_ACTION);
                        wrapper.packageName = wrapperJson.optString(ConfigKeys.KEY_IMAGE_URL);
                        wrapper.marketUrl = wrapperJson.optString(ConfigKeys.KEY_ICON_URL);
                        wrapper.clickType = wrapperJson.optInt(ConfigKeys.KEY_CLICK_TYPE);
                        wrapper.weight = wrapperJson.optInt(ConfigKeys.KEY_APP_VERSION);
                        wrapper.sortOrder = wrapperJson.optInt(ConfigKeys.KEY_SORT_ORDER);
                        wrapper.displayTrackUrl = wrapperJson.optString(ConfigKeys.KEY_DISPLAY_TRACK_URL);
                        wrapper.clickTrackUrl = wrapperJson.optString(ConfigKeys.KEY_LANDING_URL);
                        wrapper.showTrackUrl = wrapperJson.optString(ConfigKeys.KEY_SHOW_TRACK_URL);
                        wrapperList.add(wrapper);
                    }
                    store.setIconAds(wrapperList);
                }
            }
            // Only the first server entry is used; its primary and fallback config URLs go to the
            // store.
            if (json.has(ConfigKeys.KEY_SERVERS)) {
                JSONArray serverArray = json.optJSONArray(ConfigKeys.KEY_SERVERS);
                if (serverArray != null && serverArray.length() > 0) {
                    JSONObject serverJson = serverArray.getJSONObject(0);
                    store.setConfigUrl(serverJson.optString(ConfigKeys.KEY_CONFIG_URL));
                    store.setFallbackConfigUrl(serverJson.optString(ConfigKeys.KEY_FALLBACK_CONFIG_URL));
                }
            }
            // The version check runs last, after every other setting from this config is applied,
            // and only when a non-empty config version is present.
            if (json.has(ConfigKeys.KEY_CONFIG_VERSION) && !TextUtils.isEmpty(json.optString(ConfigKeys.KEY_CONFIG_VERSION))) {
                VersionChecker.getInstance().check();
            }
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        } finally {
            // Runs even when parsing threw, so waiting code and the order reports always see a
            // finished state.
            configParsed = true;
            AdLoadManager.getInstance().clearStaleAds();
            reportOrderStatus();
        }
        // The listeners are copied and the list cleared before the calls, so each listener runs
        // once and can register again for the next parse.
        if (configParsedListeners != null && !configParsedListeners.isEmpty()) {
            ArrayList<ConfigParsedListener> listeners = new ArrayList<ConfigParsedListener>(configParsedListeners);
            configParsedListeners.clear();
            for (ConfigParsedListener listener : listeners) {
                listener.onConfigParsed();
            }
        }
        return null;
    }

    /**
     * Reads one format's object, whose keys are slot ids and whose values describe units, into
     * banner units stored as format + "_" + slotId. An entry whose value is not an object throws,
     * and the catch keeps the units stored so far.
     */
    private void parseBannerConfig(AdFormat format, JSONObject json, List<String> adList) {
        try {
            Iterator<String> keys = json.keys();
            while (keys != null && keys.hasNext()) {
                BannerAdUnit banner = new BannerAdUnit();
                String key = keys.next();
                banner.setSlotId(key);
                // With the default config every key maps to the same default slot id, so entries
                // overwrite each other and the last one wins.
                if (isDefaultConfig) {
                    banner.setSlotId(ConfigKeys.DEFAULT_SLOT_ID);
                }
                JSONObject bannerJson = json.optJSONObject(key);
                // The enabled flag is set only when present; 1 means enabled, and any other value
                // disables the unit.
                if (bannerJson.has(ConfigKeys.KEY_UNIT_ENABLED)) {
                    banner.setEnabled(bannerJson.optInt(ConfigKeys.KEY_UNIT_ENABLED) == 1);
                }
                FrequencyCap cap = new FrequencyCap(banner.getSlotId());
                // Banner caps always get an interval, 0 when the key is missing; a value of 15
                // becomes 15000 ms.
                cap.setIntervalMs(bannerJson.optInt(ConfigKeys.KEY_UNIT_INTERVAL) * 1000);
                banner.setFrequencyCap(cap);
                JSONArray sources = bannerJson.optJSONArray(ConfigKeys.KEY_SOURCES);
                if (sources != null && sources.length() > 0) {
                    ArrayList<AdSourceSlot> slots = new ArrayList<AdSourceSlot>(sources.length());
                    ArrayList<String> tracked = new ArrayList<String>(sources.length());
                    for (int i = 0; i < sources.length(); ++i) {
                        JSONObject sourceJson = (JSONObject) sources.get(i);
                        String adKey = sourceJson.optString(ConfigKeys.KEY_NETWORK);
                        String placementId = sourceJson.optString(ConfigKeys.KEY_PLACEMENT_ID);
                        int timestamp = sourceJson.optInt(ConfigKeys.KEY_SOURCE_TIMESTAMP);
                        String playableKey = sourceJson.optString(ConfigKeys.KEY_PLAYABLE_KEY);
                        String ironsourceId = sourceJson.optString(ConfigKeys.KEY_IRONSOURCE_ID);
                        String sourceId = sourceJson.optString(ConfigKeys.KEY_SOURCE_ID);
                        String bidKey = sourceJson.optString(ConfigKeys.KEY_BID_KEY);
                        int nendSlot = sourceJson.optInt(ConfigKeys.KEY_NEND_SLOT);
                        String sessionKey = sourceJson.optString(ConfigKeys.KEY_SESSION_KEY);
                        String displayAlt = sourceJson.optString(ConfigKeys.KEY_DISPLAY_ALT);
                        String displayExtra = sourceJson.optString(ConfigKeys.KEY_DISPLAY_EXTRA);
                        String slotCodeAlt = sourceJson.optString(ConfigKeys.KEY_SLOT_CODE_ALT);
                        String slotCodeExtra = sourceJson.optString(ConfigKeys.KEY_SLOT_CODE_EXTRA);
                        String label = sourceJson.optString(ConfigKeys.KEY_LABEL);
                        String admobUnit = sourceJson.optString(ConfigKeys.KEY_ADMOB_UNIT);
                        // Both callers pass null, so this network list is never filled from here.
                        if (adList != null && !adList.contains(adKey)) {
                            adList.add(adKey);
                        }
                        if (!tracked.contains(adKey)) {
                            tracked.add(adKey);
                        }
                        // Each source slot keeps its full JSON text in displayKey, so code that
                        // needs a field not copied here can still read it.
                        AdSourceSlot source = new AdSourceSlot(format);
                        source.network = adKey;
                        source.placementId = placementId;
                        source.timestamp = timestamp * 1000;
                        source.displayKey = sourceJson.toString();
                        source.ironsourceId = ironsourceId;
                        source.playableKey = playableKey;
                        source.sourceId = sourceId;
                        source.bidKey = bidKey;
                        source.nendSlot = nendSlot;
                        source.sessionKey = sessionKey;
                        source.displayAlt = displayAlt;
                        source.displayExtra = displayExtra;
                        source.slotCodeAlt = slotCodeAlt;
                        source.slotCodeExtra = slotCodeExtra;
                        source.label = label;
                        source.admobUnit = admobUnit;
                        slots.add(source);
                    }
                    banner.setSources(slots);
                }
                // Keys join the format's string form and the slot id with an underscore, so banner
                // and rectangle units with the same slot id do not collide.
                bannerConfigs.put(format + "_" + banner.getSlotId(), banner);
            }
            // Listeners are drained by the first call after they register, which is the banner
            // call when both banner and rectangle are present.
            if (bannerConfigListeners != null && !bannerConfigListeners.isEmpty()) {
                ArrayList<BannerConfigListener> pending = new ArrayList<BannerConfigListener>(bannerConfigListeners);
                bannerConfigListeners.clear();
                for (BannerConfigListener callback : pending) {
                    callback.onBannerConfigParsed();
                }
            }
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("banner\u5e7f\u544a\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        }
    }

    /**
     * Builds one interstitial unit for each key of the object, with settings, a frequency cap and
     * an ordered list of source slots, and adds every slot to currentAdList. An error stops at the
     * failing entry; units stored before it remain in the map.
     */
    private void parseInterstitialConfig(JSONObject json, List<String> adList) {
        try {
            Iterator<String> keys = json.keys();
            while (keys != null && keys.hasNext()) {
                InterstitialAdUnit unit = new InterstitialAdUnit();
                String key = keys.next();
                unit.setSlotId(key);
                if (isDefaultConfig) {
                    unit.setSlotId(ConfigKeys.DEFAULT_SLOT_ID);
                }
                JSONObject unitJson = json.optJSONObject(key);
                if (unitJson.has(ConfigKeys.KEY_UNIT_ENABLED)) {
                    unit.setEnabled(unitJson.optInt(ConfigKeys.KEY_UNIT_ENABLED) == 1);
                }
                unit.setRequestId(unitJson.optString(ConfigKeys.KEY_REQUEST_ID));
                // A missing index defaults to -1, not 0.
                unit.setCurrentIndex(unitJson.optInt(ConfigKeys.KEY_CURRENT_INDEX, -1));
                // The close delay and expire time are given in seconds and stored in milliseconds,
                // only when present; 5 becomes 5000.
                if (unitJson.has(ConfigKeys.KEY_CLOSE_DELAY)) {
                    unit.setCloseDelay(unitJson.optInt(ConfigKeys.KEY_CLOSE_DELAY) * 1000);
                }
                if (unitJson.has(ConfigKeys.KEY_UNIT_EXPIRE_TIME)) {
                    unit.setExpireTime(unitJson.optInt(ConfigKeys.KEY_UNIT_EXPIRE_TIME) * 1000);
                }
                // The display name is read once per unit and copied to every source slot below.
                String displayName = unitJson.optString(ConfigKeys.KEY_DISPLAY_NAME);
                if (unitJson.has(ConfigKeys.KEY_CLOSED)) {
                    unit.setClosed(unitJson.optInt(ConfigKeys.KEY_CLOSED) == 1);
                }
                FrequencyCap cap = new FrequencyCap(unit.getSlotId());
                if (unitJson.has(ConfigKeys.KEY_UNIT_INTERVAL)) {
                    cap.setIntervalMs(unitJson.optInt(ConfigKeys.KEY_UNIT_INTERVAL) * 1000);
                }
                // Each key of the fallback object maps to a comma-separated list, and every list
                // item is registered with that key: {"x": "a,b"} gives putFallbackKey("a", "x")
                // and putFallbackKey("b", "x").
                if (unitJson.has(ConfigKeys.KEY_FALLBACK_KEYS)) {
                    JSONObject customKeys = unitJson.optJSONObject(ConfigKeys.KEY_FALLBACK_KEYS);
                    if (customKeys != null && customKeys.length() > 0) {
                        Iterator<String> customIter = customKeys.keys();
                        while (customIter != null && customIter.hasNext()) {
                            String customKey = customIter.next();
                            String[] keysList = customKeys.optString(customKey).split(",");
                            for (String k : keysList) {
                                cap.putFallbackKey(k, customKey);
                            }
                        }
                    }
                }
                // A missing key sets the maximum skip count to 0.
                cap.setMaxSkips(unitJson.optInt(ConfigKeys.KEY_MAX_SKIPS));
                unit.setFrequencyCap(cap);
                JSONArray sources = unitJson.optJSONArray(ConfigKeys.KEY_SOURCES);
                if (sources != null && sources.length() > 0) {
                    ArrayList<AdSourceSlot> slotList = new ArrayList<AdSourceSlot>(sources.length());
                    ArrayList<String> tracked = new ArrayList<String>(sources.length());
                    for (int i = 0; i < sources.length(); ++i) {
                        JSONObject srcJson = (JSONObject) sources.get(i);
                        String srcKey = srcJson.optString(ConfigKeys.KEY_NETWORK);
                        String srcPlacementId = srcJson.optString(ConfigKeys.KEY_PLACEMENT_ID);
                        String srcPlayableKey = srcJson.optString(ConfigKeys.KEY_PLAYABLE_KEY);
                        String srcIronsourceId = srcJson.optString(ConfigKeys.KEY_IRONSOURCE_ID);
                        int srcTimestamp = srcJson.optInt(ConfigKeys.KEY_SOURCE_TIMESTAMP);
                        String srcSessionKey = srcJson.optString(ConfigKeys.KEY_SESSION_KEY);
                        String srcSourceId = srcJson.optString(ConfigKeys.KEY_SOURCE_ID);
                        String srcUnitId = srcJson.optString(ConfigKeys.KEY_UNIT_ID);
                        String srcSlotCode = srcJson.optString(ConfigKeys.KEY_SLOT_CODE);
                        String srcVungle = srcJson.optString(ConfigKeys.KEY_VUNGLE_KEY);
                        String srcBidKey = srcJson.optString(ConfigKeys.KEY_BID_KEY);
                        int srcNendSlot = srcJson.optInt(ConfigKeys.KEY_NEND_SLOT);
                        String srcMaio = srcJson.optString(ConfigKeys.KEY_MAIO_KEY);
                        String srcAppId = srcJson.optString(ConfigKeys.KEY_APP_ID);
                        String srcChartboost = srcJson.optString(ConfigKeys.KEY_CHARTBOOST_KEY);
                        String srcLabel = srcJson.optString(ConfigKeys.KEY_LABEL);
                        String srcVariant = srcJson.optString(ConfigKeys.KEY_VARIANT);
                        String srcDisplayAlt = srcJson.optString(ConfigKeys.KEY_DISPLAY_ALT);
                        String srcDisplayExtra = srcJson.optString(ConfigKeys.KEY_DISPLAY_EXTRA);
                        String srcSlotCodeAlt = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_ALT);
                        String srcSlotCodeTag = srcJson.optString(ConfigKeys.KEY_CUSTOM_PARAM);
                        String srcSlotCodeExtra = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_EXTRA);
                        boolean srcClickable = srcJson.optInt(ConfigKeys.KEY_CLICKABLE) == 1;
                        boolean srcCached = srcJson.optInt(ConfigKeys.KEY_CACHED) == 1;
                        int srcWeight = srcJson.optInt(ConfigKeys.KEY_WEIGHT);
                        int srcPriority = srcJson.optInt(ConfigKeys.KEY_PRIORITY);
                        if (adList != null && !adList.contains(srcKey)) {
                            adList.add(srcKey);
                        }
                        if (!tracked.contains(srcKey)) {
                            tracked.add(srcKey);
                        }
                        // The slot format is always INTERSTITIAL, whatever the source entry says.
                        AdSourceSlot adSlot = new AdSourceSlot(AdFormat.INTERSTITIAL);
                        adSlot.network = srcKey;
                        adSlot.placementId = srcPlacementId;
                        adSlot.sessionKey = srcSessionKey;
                        adSlot.timestamp = srcTimestamp * 1000;
                        adSlot.displayName = displayName;
                        adSlot.displayKey = srcJson.toString();
                        adSlot.sourceId = srcSourceId;
                        adSlot.ironsourceId = srcIronsourceId;
                        adSlot.playableKey = srcPlayableKey;
                        adSlot.unitId = srcUnitId;
                        adSlot.slotCode = srcSlotCode;
                        adSlot.vungleKey = srcVungle;
                        adSlot.bidKey = srcBidKey;
                        adSlot.nendSlot = srcNendSlot;
                        adSlot.maioKey = srcMaio;
                        adSlot.appId = srcAppId;
                        adSlot.chartboostKey = srcChartboost;
                        adSlot.label = srcLabel;
                        adSlot.variant = srcVariant;
                        adSlot.displayAlt = srcDisplayAlt;
                        // Each slot is tagged with its unit's slot id, which is the default slot
                        // id when the default config is used.
                        adSlot.displayTag = unit.getSlotId();
                        adSlot.displayExtra = srcDisplayExtra;
                        adSlot.slotCodeAlt = srcSlotCodeAlt;
                        adSlot.slotCodeTag = srcSlotCodeTag;
                        adSlot.slotCodeExtra = srcSlotCodeExtra;
                        adSlot.clickable = srcClickable;
                        adSlot.cached = srcCached;
                        // The weight is set only when present, so a missing weight keeps the
                        // slot's own default instead of becoming 0.
                        if (srcJson.has(ConfigKeys.KEY_WEIGHT)) {
                            adSlot.weight = srcWeight;
                        }
                        adSlot.priority = srcPriority;
                        slotList.add(adSlot);
                    }
                    unit.setSources(slotList);
                    // Only slots from units that have sources are added to currentAdList.
                    currentAdList.addAll(slotList);
                }
                // Later keys with the same final slot id replace earlier units in the map.
                interstitialConfigs.put(AdFormat.INTERSTITIAL + "_" + unit.getSlotId(), unit);
            }
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("\u63d2\u5c4f\u5e7f\u544a\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        }
    }

    /**
     * The reward-video object describes a single unit, not a map of slot ids. Its slot id is
     * ConfigKeys.KEY_REWARD_VIDEO, or the default slot id for the default config, and its sources
     * are added to currentAdList.
     */
    private void parseRewardVideoConfig(JSONObject json, List<String> adList) {
        try {
            RewardVideoAdUnit unit = new RewardVideoAdUnit();
            unit.setSlotId(ConfigKeys.KEY_REWARD_VIDEO);
            if (isDefaultConfig) {
                unit.setSlotId(ConfigKeys.DEFAULT_SLOT_ID);
            }
            if (json.has(ConfigKeys.KEY_UNIT_ENABLED)) {
                unit.setEnabled(json.optInt(ConfigKeys.KEY_UNIT_ENABLED) == 1);
            }
            FrequencyCap cap = new FrequencyCap(unit.getSlotId());
            if (json.has(ConfigKeys.KEY_UNIT_INTERVAL)) {
                cap.setIntervalMs(json.optInt(ConfigKeys.KEY_UNIT_INTERVAL) * 1000);
            }
            // A missing key sets the maximum show count to 0.
            cap.setMaxShows(json.optInt(ConfigKeys.KEY_MAX_SHOWS));
            // Same comma-list mapping as the interstitial parser, registered as video fallback
            // keys: {"x": "a,b"} maps "a" and "b" to "x".
            if (json.has(ConfigKeys.KEY_FALLBACK_KEYS)) {
                JSONObject fallbackKeys = json.optJSONObject(ConfigKeys.KEY_FALLBACK_KEYS);
                if (fallbackKeys != null && fallbackKeys.length() > 0) {
                    Iterator<String> keyIter = fallbackKeys.keys();
                    while (keyIter != null && keyIter.hasNext()) {
                        String fallbackKey = keyIter.next();
                        String[] positions = fallbackKeys.optString(fallbackKey).split(",");
                        for (String position : positions) {
                            cap.putVideoFallbackKey(position, fallbackKey);
                        }
                    }
                }
            }
            unit.setFrequencyCap(cap);
            // The start time is stored as read, with 0 when missing, and the current index
            // defaults to -1 when missing.
            unit.setStartTime(json.optInt(ConfigKeys.KEY_START_TIME));
            unit.setCurrentIndex(json.optInt(ConfigKeys.KEY_CURRENT_INDEX, -1));
            // Unlike most flags, completion defaults to true when the key is absent; only an
            // explicit value other than 1 makes it false.
            if (json.has(ConfigKeys.KEY_COMPLETED)) {
                unit.setCompleted(json.optInt(ConfigKeys.KEY_COMPLETED) == 1);
            } else {
                unit.setCompleted(true);
            }
            JSONArray sources = json.optJSONArray(ConfigKeys.KEY_SOURCES);
            if (sources != null && sources.length() > 0) {
                ArrayList<AdSourceSlot> slotList = new ArrayList<AdSourceSlot>();
                ArrayList<String> tracked = new ArrayList<String>();
                for (int i = 0; i < sources.length(); ++i) {
                    JSONObject srcJson = (JSONObject) sources.get(i);
                    String srcKey = srcJson.optString(ConfigKeys.KEY_NETWORK);
                    String srcPlacementId = srcJson.optString(ConfigKeys.KEY_PLACEMENT_ID);
                    String srcPlayableKey = srcJson.optString(ConfigKeys.KEY_PLAYABLE_KEY);
                    String srcSlotCode = srcJson.optString(ConfigKeys.KEY_SLOT_CODE);
                    String srcSessionKey = srcJson.optString(ConfigKeys.KEY_SESSION_KEY);
                    String srcMaio = srcJson.optString(ConfigKeys.KEY_MAIO_KEY);
                    String srcVungle = srcJson.optString(ConfigKeys.KEY_VUNGLE_KEY);
                    String srcIronsource = srcJson.optString(ConfigKeys.KEY_IRONSOURCE_ID);
                    String srcUnitId = srcJson.optString(ConfigKeys.KEY_UNIT_ID);
                    String srcAppId = srcJson.optString(ConfigKeys.KEY_APP_ID);
                    int srcTimestamp = srcJson.optInt(ConfigKeys.KEY_SOURCE_TIMESTAMP);
                    String srcBidKey = srcJson.optString(ConfigKeys.KEY_BID_KEY);
                    int srcNendSlot = srcJson.optInt(ConfigKeys.KEY_NEND_SLOT);
                    String srcChartboost = srcJson.optString(ConfigKeys.KEY_CHARTBOOST_KEY);
                    String srcLabel = srcJson.optString(ConfigKeys.KEY_LABEL);
                    String srcVariant = srcJson.optString(ConfigKeys.KEY_VARIANT);
                    String srcDisplayAlt = srcJson.optString(ConfigKeys.KEY_DISPLAY_ALT);
                    String srcDisplayExtra = srcJson.optString(ConfigKeys.KEY_DISPLAY_EXTRA);
                    String srcSlotCodeAlt = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_ALT);
                    String srcSlotCodeTag = srcJson.optString(ConfigKeys.KEY_CUSTOM_PARAM);
                    String srcSlotCodeExtra = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_EXTRA);
                    boolean srcClickable = srcJson.optInt(ConfigKeys.KEY_CLICKABLE) == 1;
                    String srcAdmobUnit = srcJson.optString(ConfigKeys.KEY_ADMOB_UNIT);
                    boolean srcCached = srcJson.optInt(ConfigKeys.KEY_CACHED) == 1;
                    // Source enablement is read for reward-video slots only; 1 means enabled and
                    // anything else, including absence, means disabled.
                    boolean srcEnabled = srcJson.optInt(ConfigKeys.KEY_SOURCE_ENABLED) == 1;
                    int srcWeight = srcJson.optInt(ConfigKeys.KEY_WEIGHT);
                    int srcPriority = srcJson.optInt(ConfigKeys.KEY_PRIORITY);
                    if (adList != null && !adList.contains(srcKey)) {
                        adList.add(srcKey);
                    }
                    if (!tracked.contains(srcKey)) {
                        tracked.add(srcKey);
                    }
                    AdSourceSlot adSlot = new AdSourceSlot(AdFormat.REWARDVIDEO);
                    adSlot.network = srcKey;
                    adSlot.placementId = srcPlacementId;
                    adSlot.playableKey = srcPlayableKey;
                    adSlot.slotCode = srcSlotCode;
                    adSlot.sessionKey = srcSessionKey;
                    adSlot.maioKey = srcMaio;
                    adSlot.vungleKey = srcVungle;
                    adSlot.ironsourceId = srcIronsource;
                    adSlot.unitId = srcUnitId;
                    adSlot.appId = srcAppId;
                    adSlot.timestamp = srcTimestamp * 1000;
                    adSlot.displayKey = srcJson.toString();
                    adSlot.chartboostKey = srcChartboost;
                    adSlot.bidKey = srcBidKey;
                    adSlot.nendSlot = srcNendSlot;
                    adSlot.label = srcLabel;
                    adSlot.variant = srcVariant;
                    adSlot.displayAlt = srcDisplayAlt;
                    adSlot.displayExtra = srcDisplayExtra;
                    adSlot.slotCodeAlt = srcSlotCodeAlt;
                    adSlot.slotCodeTag = srcSlotCodeTag;
                    adSlot.slotCodeExtra = srcSlotCodeExtra;
                    adSlot.clickable = srcClickable;
                    adSlot.admobUnit = srcAdmobUnit;
                    adSlot.cached = srcCached;
                    adSlot.enabled = srcEnabled;
                    // The weight is set only when the key exists, the same as for interstitial
                    // slots.
                    if (srcJson.has(ConfigKeys.KEY_WEIGHT)) {
                        adSlot.weight = srcWeight;
                    }
                    adSlot.priority = srcPriority;
                    slotList.add(adSlot);
                }
                unit.setSources(slotList);
                currentAdList.addAll(slotList);
            }
            // The map holds at most one reward-video unit, keyed by the reward-video format and
            // this unit's slot id.
            rewardVideoConfigs.put(AdFormat.REWARDVIDEO + "_" + unit.getSlotId(), unit);
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        }
    }

    /**
     * A single threshold drives both the SDK log and the analysis module's debug mode: any value
     * above 0 turns them on.
     */
    private void applyDebugMode(long val) {
        debugLogEnabled = val > 0;
        SdkLog.setDebugEnabled(debugLogEnabled);
        AnalysisFacade.setDebugMode(debugLogEnabled);
    }

    /**
     * Reporting is switched through AppContextHolder; the parser calls this only when the
     * log-switch key is present, with true when its value is 1.
     */
    private void applyLogSwitch(boolean enabled) {
        AppContextHolder.setReportEnabled(enabled);
    }

    /**
     * True when any of the three unit maps has an entry, including banner-only configs, even
     * though loadAds initializes only interstitial and reward-video loaders.
     */
    private boolean hasCachedAds() {
        return !bannerConfigs.isEmpty() || !interstitialConfigs.isEmpty() || !rewardVideoConfigs.isEmpty();
    }

    /**
     * Re-initializes loaders for interstitial and reward-video units when more than five minutes
     * have passed since the last initialization. Banner-only configs and configs with requests off
     * and nothing loaded are skipped.
     */
    private void refreshAdsIfStale() {
        if (interstitialConfigs.isEmpty() && rewardVideoConfigs.isEmpty()) {
            return;
        } else if (adRequestEnabled == true || adsLoaded) {
            // The first call only starts the clock, so no reload happens on it.
            if (lastCheckTime == 0) {
                lastCheckTime = SystemClock.elapsedRealtime();
            }
            // The threshold is 300000 ms (5 min), measured on elapsedRealtime, so changes to the
            // wall clock do not affect it; the clock restarts before the work is queued, so calls
            // made meanwhile do not queue it twice.
            if (SystemClock.elapsedRealtime() - lastCheckTime > 300000) {
                lastCheckTime = SystemClock.elapsedRealtime();
                // The work runs on the upload pool, so the caller is not blocked by loader setup.
                ThreadUtils.runOnUploadPool(new Runnable() {
                    public void run() {
                        try {
                            if (interstitialConfigs != null && !interstitialConfigs.isEmpty()) {
                                for (InterstitialAdUnit unit : interstitialConfigs.values()) {
                                    AdLoaderRegistry.initLoader(unit, AppContextHolder.getContext());
                                }
                            }
                            if (rewardVideoConfigs != null && !rewardVideoConfigs.isEmpty()) {
                                for (RewardVideoAdUnit unit : rewardVideoConfigs.values()) {
                                    AdLoaderRegistry.initLoader(unit, AppContextHolder.getContext());
                                }
                            }
                        } catch (Throwable e) {
                            SdkLog.errorMessage(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Used after each config is applied. It loads when requests are enabled, when ads were loaded
     * before, or when loadAdsIfReady asked for a load before any units existed.
     */
    private void maybeLoadAds() {
        if (adRequestEnabled || adsLoaded || loadPending) {
            loadAds();
        }
    }

    /**
     * Asynchronous: state changes and loader setup happen on the upload pool. Each interstitial
     * and reward-video unit gets its loader initialized; banner units are not touched here.
     */
    private void loadAds() {
        ThreadUtils.runOnUploadPool(new Runnable() {
            public void run() {
                try {
                    // The flags are set inside the task, so adsLoaded reads false until the task
                    // actually runs.
                    adsLoaded = true;
                    loadPending = false;
                    // Restarts the five-minute staleness clock used by refreshAdsIfStale.
                    lastCheckTime = SystemClock.elapsedRealtime();
                    if (interstitialConfigs != null && !interstitialConfigs.isEmpty()) {
                        for (InterstitialAdUnit unit : interstitialConfigs.values()) {
                            AdLoaderRegistry.initLoader(unit, AppContextHolder.getContext());
                        }
                    }
                    if (rewardVideoConfigs != null && !rewardVideoConfigs.isEmpty()) {
                        for (RewardVideoAdUnit unit : rewardVideoConfigs.values()) {
                            AdLoaderRegistry.initLoader(unit, AppContextHolder.getContext());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the live map; it is replaced, not cleared, when a config with ad types is parsed.
     */
    public Map<String, InterstitialAdUnit> getInterstitialConfigMap() {
        return interstitialConfigs;
    }

    /**
     * Adding the same listener twice has no effect; the lock matches the one the receiver uses
     * when copying.
     */
    public void addNetworkListener(NetworkChangeListener listener) {
        synchronized (networkListeners) {
            if (!networkListeners.contains(listener)) {
                networkListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeNetworkListener(NetworkChangeListener listener) {
        synchronized (networkListeners) {
            networkListeners.remove(listener);
        }
    }

    /**
     * Public entry point to the five-minute guarded loader refresh.
     */
    public void refreshAds() {
        refreshAdsIfStale();
    }

    /**
     * Records the transition, informs the status listener and the load manager; coming to the
     * foreground also clears the load manager's showing key.
     */
    public void setAppInForeground(boolean inForeground) {
        if (inForeground) {
            AdLoadManager.getInstance().setShowingKey(null);
        }
        // Foreground sets bit 1 and background bit 2; bits only accumulate, so after a pause and a
        // resume both are set (value 3) until resetAppStatusFlags.
        int flag = inForeground ? 1 : 2;
        if ((appStatusFlags & flag) == 0) {
            appStatusFlags |= flag;
        }
        if (appStatusListener != null) {
            appStatusListener.onAppStatusChanged(inForeground);
        }
        // The load manager is told the state on every call, whether or not the listener is set.
        AdLoadManager.getInstance().setActive(inForeground);
    }

    /**
     * True if any foreground transition was recorded since the last reset.
     */
    public boolean hasAppResumed() {
        return (appStatusFlags & 1) > 0;
    }

    /**
     * True if any background transition was recorded since the last reset.
     */
    public boolean hasAppPaused() {
        return (appStatusFlags & 2) > 0;
    }

    public void resetAppStatusFlags() {
        appStatusFlags = 0;
    }

    public int getAppStatusFlags() {
        return appStatusFlags;
    }

    public void setAppStatusListener(AppStatusListener listener) {
        appStatusListener = listener;
    }

    /**
     * Setting a callback turns order reporting on and persists the counter as 2; passing null
     * turns it off and stores 0. Status is replayed only when a callback replaces a null one.
     */
    public void setOrderCallback(InspectResultListener callback) {
        // Replacing one non-null callback with another gives no replay, so the new callback waits
        // for the next status change.
        boolean needRefresh = orderCallback == null;
        orderCallback = callback;
        hasOrderCount = orderCallback != null;
        // The counter is saved only when an app context exists; otherwise the next launch reads
        // whatever was stored before.
        if (AppContextHolder.getContext() != null) {
            int flag = hasOrderCount ? 2 : 0;
            PrefsStore.saveInt(AppContextHolder.getContext(), ConfigKeys.KEY_ORDER_COUNT, flag);
        }
        // Replays what a late callback missed: the current init stage and, if a config is already
        // applied, the order status.
        if (orderCallback != null && needRefresh) {
            refreshOrderState();
        }
    }

    /**
     * Order status is replayed only at stage 2, because before that the unit maps are not filled
     * from a config.
     */
    private void refreshOrderState() {
        reportInitStatus();
        if (this.initStage == 2) {
            reportOrderStatus();
        }
    }

    /**
     * Sends, in a fixed order: the distinct interstitial networks and the distinct reward-video
     * networks as JSON array text, then whether banner, interstitial and reward-video units have
     * sources, and last the stored analysis result. It does nothing unless order reporting is on.
     */
    private void reportOrderStatus() {
        if (!this.hasOrderCount || orderCallback == null) {
            return;
        }
        // 插屏广告的平台列表
        JSONArray interAdIds = new JSONArray();
        // Shared dedupe list, cleared between the two network reports so each report lists its own
        // networks. For example, interstitial units with sources [a, b] and [b, c] report
        // ["a","b","c"].
        ArrayList<String> emptyAdType = new ArrayList<String>();
        if (interstitialConfigs != null && !interstitialConfigs.isEmpty()) {
            Collection<InterstitialAdUnit> interstitialValues = interstitialConfigs.values();
            for (InterstitialAdUnit config : interstitialValues) {
                ArrayList<AdSourceSlot> sources = config.getSources();
                if (sources == null || sources.isEmpty()) continue;
                for (AdSourceSlot ad : sources) {
                    // Duplicate networks across units are skipped, so each appears once, in
                    // first-seen order.
                    if (emptyAdType.contains(ad.network)) continue;
                    emptyAdType.add(ad.network);
                    interAdIds.put(ad.network);
                }
            }
        }
        // An empty or missing map still sends a report, with "[]" as the value.
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderConfigILAffsQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, interAdIds.toString()));
        emptyAdType.clear();

        // 视频广告的平台列表
        JSONArray rewardAdIds = new JSONArray();
        if (rewardVideoConfigs != null && !rewardVideoConfigs.isEmpty()) {
            Collection<RewardVideoAdUnit> rewardValues = rewardVideoConfigs.values();
            for (RewardVideoAdUnit config : rewardValues) {
                ArrayList<AdSourceSlot> sources = config.getSources();
                if (sources == null || sources.isEmpty()) continue;
                for (AdSourceSlot ad : sources) {
                    if (emptyAdType.contains(ad.network)) continue;
                    emptyAdType.add(ad.network);
                    rewardAdIds.put(ad.network);
                }
            }
        }
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderConfigRDAffsQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, rewardAdIds.toString()));
        emptyAdType.clear();

        // 是否有banner广告
        boolean existsBanner = false;
        // Banner existence includes rectangle units, since both share bannerConfigs; a unit with
        // an empty source list does not count.
        if (bannerConfigs != null && !bannerConfigs.isEmpty()) {
            Collection<BannerAdUnit> bannerValues = bannerConfigs.values();
            for (BannerAdUnit config : bannerValues) {
                ArrayList<AdSourceSlot> sources = config.getSources();
                if (sources != null && !sources.isEmpty()) {
                    existsBanner = true;
                    break;
                }
            }
        }
        // The boolean is sent as the text "true" or "false".
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderBannerQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, String.valueOf(existsBanner)));

        // 是否有插屏广告 true:有，false:没有
        Boolean existsInter = false;
        if (interstitialConfigs != null && !interstitialConfigs.isEmpty()) {
            Collection<InterstitialAdUnit> interstitialValues = interstitialConfigs.values();
            for (InterstitialAdUnit config : interstitialValues) {
                ArrayList<AdSourceSlot> sources = config.getSources();
                if (sources != null && !sources.isEmpty()) {
                    existsInter = true;
                    break;
                }
            }
        }
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderILExistQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, String.valueOf(existsInter)));

        // 是否有视频广告 true:有，false:没有
        Boolean existsReward = false;
        if (rewardVideoConfigs != null && !rewardVideoConfigs.isEmpty()) {
            Collection<RewardVideoAdUnit> rewardValues = rewardVideoConfigs.values();
            for (RewardVideoAdUnit config : rewardValues) {
                ArrayList<AdSourceSlot> sources = config.getSources();
                if (sources != null && !sources.isEmpty()) {
                    existsReward = true;
                    break;
                }
            }
        }
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderRDExistQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, String.valueOf(existsReward)));

        // 分析模块的初始化结果
        if (this.analysisResult != null) {
            // The stored analysis result is replayed on every order report, so a callback may
            // receive it more than once.
            orderCallback.onResult(analysisResult);
            EventTracker.onEvent("sdk_analysis_init", null, analysisResult.getDescription());
        }
    }

    /**
     * Maps the init stage to a status: 0 is waiting, 1 is doing with a requesting message, 2 is
     * done with "default" or "server" depending on which config was applied. It does nothing while
     * order reporting is off.
     */
    private void reportInitStatus() {
        if (!this.hasOrderCount || this.orderCallback == null) {
            return;
        }
        // Any stage outside 0 to 2 sends nothing.
        if (initStage == 0) {
            orderCallback.onResult(InspectResultFactory.create(OrderType.OrderInitQuery, OrderStatus.ORDER_STATUS_WAIT, InspectCompleteCode.COMPELTE_UNDEFINE, "uninted"));
        } else if (initStage == 1) {
            orderCallback.onResult(InspectResultFactory.create(OrderType.OrderInitQuery, OrderStatus.ORDER_STATUS_DOING, InspectCompleteCode.COMPELTE_UNDEFINE, "requesting the ad-config"));
        } else if (initStage == 2) {
            orderCallback.onResult(InspectResultFactory.create(OrderType.OrderInitQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, isDefaultConfig ? "default" : "server"));
        }
    }

    /**
     * Set via setAppStatusListener, it is called on every setAppInForeground call, with true for
     * foreground and false for background.
     */
    public static interface AppStatusListener {
        void onAppStatusChanged(boolean inForeground);
    }

}
