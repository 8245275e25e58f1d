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
import com.peldetro.sdk.ad.info.AdSlot2;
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
    private static volatile AdConfigManager sInstance;
    public static boolean isDefaultConfig;
    private static volatile long initTime;
    private int failCount;
    private boolean configLoaded = false;
    public boolean configParsed;
    private boolean pendingConfigRetry = false;
    private Runnable refreshTask;
    private Runnable configRequestTask;
    private boolean requestingConfig = false;
    private boolean pendingOnConnected = false;
    private boolean adsLoaded = false;
    private boolean rewardPending = false;
    private boolean requestingRemote = false;
    private long lastCheckTime;
    private boolean cacheEnabled = false;
    private int reqRound = 1;
    private int tryTimes;
    private int retryDelaySec = 1;
    private Runnable retryTask;
    private BroadcastReceiver networkReceiver = null;
    private Map<String, BannerAdUnit> bannerConfigs = new ConcurrentHashMap<String, BannerAdUnit>(2);
    private Map<String, InterstitialAdUnit> interstitialConfigs = new ConcurrentHashMap<String, InterstitialAdUnit>(3);
    private Map<String, RewardVideoAdUnit> rewardVideoConfigs = new ConcurrentHashMap<String, RewardVideoAdUnit>(1);
    private ArrayList<AdSlot2> previousAdList = new ArrayList();
    private ArrayList<AdSlot2> currentAdList = new ArrayList();
    private boolean initQueryEnabled = false;
    public boolean adEnabled = true;
    private boolean adRequestEnabled = true;
    private boolean abTestDisabled = false;
    public boolean adShowEnabled = false;
    public boolean autoLoadEnabled = false;
    private final ArrayList<NetworkChangeListener> networkListeners = new ArrayList(3);
    private final ArrayList<AdClosedListener> loadCallbacks = new ArrayList(3);
    private final ArrayList<AdStateListener> resetCallbacks = new ArrayList(1);
    private ConsentListener consentListener;
    private int intervalMs;
    private ForegroundTracker retryPolicy;
    private int initStage = 0;
    private InspectResult analysisResult;
    private int privacyFlags;
    private InspectResultListener orderCallback;
    private boolean hasOrderCount;

    private AnalysisFacade.ResultCallback configLoadListener = new AnalysisFacade.ResultCallback() {
        public void onResult(int code, String msg) {
            if (code == 0) {
                analysisResult = InspectResultFactory.create(OrderType.OrderAnalysisInitQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, msg);
                if (!hasOrderCount || orderCallback == null) {
                    return;
                }
                orderCallback.onResult(analysisResult);
                EventTracker.onEvent("sdk_analysis_init", null, msg);
            }
        }
    };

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

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                            if (pendingConfigRetry) {
                                fetchConfigRemote();
                                pendingOnConnected = false;
                            }

                            if (pendingOnConnected) {
                                requestConfig();
                            }
                            if (configParsed && (adRequestEnabled || adsLoaded)) {
                                loadAds();
                            }
                        }

                        List<NetworkChangeListener> listeners = null;
                        synchronized (networkListeners) {
                            if (!networkListeners.isEmpty()) {
                                listeners = new ArrayList<>(networkListeners);
                            }
                        }
                        if (listeners != null && !listeners.isEmpty()) {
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
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                OpenUpSDK.getContext().getApplicationContext().registerReceiver(networkReceiver, filter);
            } catch (Throwable e) {
            }
        }
    }

    public void addLoadCallback(AdClosedListener callback) {
        loadCallbacks.add(callback);
    }

    public void addResetCallback(AdStateListener callback) {
        resetCallbacks.add(callback);
    }

    public BannerAdUnit getBannerConfig(String placementId) {
        return bannerConfigs.get(placementId);
    }

    public InterstitialAdUnit getInterstitialConfig(String placementId) {
        return interstitialConfigs.get(placementId);
    }

    public RewardVideoAdUnit getRewardVideoConfig(String placementId) {
        return rewardVideoConfigs.get(placementId);
    }

    public ArrayList<AdSlot2> getPreviousAdList() {
        return previousAdList;
    }

    public ArrayList<AdSlot2> getCurrentAdList() {
        return currentAdList;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void loadAdsIfReady() {
        if (adRequestEnabled == false && this.adsLoaded == false) {
            if (!hasCachedAds()) {
                rewardPending = true;
            } else {
                loadAds();
            }
        }
    }

    public void initRetryPolicy(Context context) {
        if (retryPolicy == null) {
            retryPolicy = new ForegroundTracker();
        }
        if (!retryPolicy.getRegistered()) {
            retryPolicy.registerCallbacks(context);
        }
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public boolean canShowAd() {
        return intervalMs <= 0 || (retryPolicy != null && (!retryPolicy.getWentBackground() || retryPolicy.isTimeoutElapsed(intervalMs)));
    }

    public static long getInitTime() {
        return initTime;
    }

    public static long getElapsedSinceInit() {
        return initTime > 0 ? System.currentTimeMillis() - initTime : 0;
    }

    public void init() {
        registerNetworkReceiver();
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
            PrefsStore.saveInt(AppContextHolder.getContext(), ConfigKeys.KEY_ORDER_COUNT, 2);
        }
        this.initStage = 1;
        reportInitStatus();
        reportInitCheck();
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    initTime = System.currentTimeMillis();
                    EuropeanUnionChecker.checkValidation(OpenUpSDK.getContext());
                    String rawConfig = FileHelper.readText(OpenUpSDK.getContext(), ConfigKeys.CONFIG_CACHE_FILE);
                    if (!TextUtils.isEmpty(rawConfig)) {
                        try {
                            String decoded = OpenTextHandle.decodeText(rawConfig, null);
                            JSONObject json = new JSONObject(decoded);
                            String configStr = json.optString(ConfigKeys.KEY_AD_CONFIG);
                            if (!TextUtils.isEmpty(configStr)) {
                                configLoaded = true;
                                isDefaultConfig = false;
                                initStage = 2;
                                reportInitStatus();
                                parseConfig(configStr);
                                maybeLoadAds();
                            } else {
                                configLoaded = false;
                            }
                        } catch (Throwable e) {
                            SdkLog.errorMessage(e.getMessage());
                            configLoaded = false;
                        }
                        if (refreshTask != null) {
                            ThreadUtils.removeWorkerCallbacks(refreshTask);
                            refreshTask = null;
                        }
                        // 本地配置超过一天时重新向服务器请求
                        if (!configLoaded || System.currentTimeMillis() - PrefsStore.getLong(OpenUpSDK.getContext(), ConfigKeys.KEY_CONFIG_LOAD_TIME) > 86400000) {
                            fetchConfigRemote();
                        } else {
                            requestConfig();
                        }
                    } else {
                        configLoaded = false;
                        fetchConfigRemote();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    private void reportInitCheck() {
        ThreadUtils.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppContextHolder.isReady()) {
                        long start = System.currentTimeMillis();
                        boolean empty = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ReportKeys.KEY_REQUIRED_PARAM));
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

    private void requestConfig() {
        if (!AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
            pendingOnConnected = true;
            return;
        } else {
            pendingOnConnected = false;
        }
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
                failCount = 0;
                reqRound = 1;
                requestingConfig = false;
                if (!data.equals(AdConfigStore.getInstance().getSessionToken())) {
                    fetchConfigRemote();
                } else {
                    scheduleRefresh(AdConfigStore.getInstance().getLastLoadTime());
                }
            }

            @Override
            public void onError(Exception e) {
                requestingConfig = false;
                if (e != null && e.getMessage() != null && e.getMessage().contains("app key wrong code: 403")) {
                    return;
                }
                if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                    fetchConfigRemote();
                } else if (!pendingConfigRetry) {
                    pendingConfigRetry = true;
                }
            }
        });
    }

    private void scheduleRefresh(long refreshInterval) {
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

    private void fetchConfigRemote() {
        if (!AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
            pendingConfigRetry = true;
            return;
        } else {
            pendingConfigRetry = false;
        }
        if (requestingRemote) {
            return;
        }

        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put(ConfigKeys.PARAM_TRY_TIMES, "" + tryTimes);
        AdInfoReporter.create().withDynamicParams().withReportKey(ConfigKeys.REPORT_CONFIG_REQUEST).addHashParams(reportParams).report();
        if (OnlineReporter.isEnabled()) {
            EventTracker.onCfgLoad("try times: " + tryTimes);
        }
        requestingRemote = true;
        if (retryTask != null) {
            ThreadUtils.removeWorkerCallbacks(retryTask);
            retryTask = null;
        }
        RemoteApi.fetchSdkConfig(new Callback<String>() {
            @Override
            public void onSuccess(String config) {
                try {
                    requestingRemote = false;
                    isDefaultConfig = false;
                    configLoaded = true;
                    initStage = 2;
                    reportInitStatus();
                    PrefsStore.saveLong(OpenUpSDK.getContext().getApplicationContext(), ConfigKeys.KEY_CONFIG_LOAD_TIME, System.currentTimeMillis());
                    parseConfig(config);
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onCfgLoadOk("config is from server");
                    }
                    maybeLoadAds();
                    HashMap<String, String> params = new HashMap<>();
                    params.put(ConfigKeys.PARAM_TRY_TIMES, "" + tryTimes);
                    AdInfoReporter.create().withDynamicParams().withReportKey(ConfigKeys.REPORT_CONFIG_SUCCESS).addHashParams(params).report();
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
                    requestingRemote = false;
                    if (tryTimes == 0) {
                        HashMap<String, String> reportParams = new HashMap<>();
                        reportParams.put(ConfigKeys.PARAM_TRY_TIMES, "" + tryTimes);
                        AdInfoReporter.create().withReportKey(ConfigKeys.REPORT_CONFIG_FAIL).addHashParams(reportParams).report();
                    }
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onCfgLoadFail("reqest config failed, maybe exception: " + e);
                    }
                    if (!configLoaded && tryTimes == 0) {
                        AdInfoReporter.create().withReportKey(ConfigKeys.REPORT_DEFAULT_CONFIG).report();
                        isDefaultConfig = true;
                        initStage = 2;
                        reportInitStatus();
                        String encrypted = AppContextProvider.getDefaultConfig();
                        String key = ThreadUtils.getDecodeKey(OpenUpSDK.getContext());
                        String decoded = OpenTextHandle.decodeText(encrypted, key);
                        JSONObject configJson = new JSONObject(decoded);
                        String configStr = configJson.optString(ConfigKeys.KEY_AD_CONFIG);
                        parseConfig(configStr);
                        maybeLoadAds();
                    }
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

    private void scheduleRetry() {
        if (tryTimes >= 3) {
            return;
        } else {
            retryTask = new Runnable() {
                public void run() {
                    retryTask = null;
                    if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                        tryTimes++;
                        if (tryTimes > 3) {
                            return;
                        }
                        fetchConfigRemote();
                        retryDelaySec = retryDelaySec * 2 + 2;
                    } else {
                        pendingConfigRetry = true;
                    }
                }
            };
            ThreadUtils.runOnWorkerThreadDelayed(retryTask, retryDelaySec * 1000L);
        }
    }

    private List<String> parseConfig(String configStr) {
        configParsed = false;
        previousAdList.clear();
        previousAdList.addAll(currentAdList);
        currentAdList.clear();
        try {
            AdConfigStore store = AdConfigStore.getInstance();
            JSONObject json = new JSONObject(configStr);
            long refreshMs = json.optLong(ConfigKeys.KEY_REFRESH_INTERVAL) * 1000;
            store.setLastLoadTime(refreshMs);
            scheduleRefresh(refreshMs);
            long cacheTimeout = json.optLong(ConfigKeys.KEY_CACHE_SETTING);
            store.setSessionStartTime(cacheTimeout);
            applyCacheSetting(cacheTimeout);
            if (json.has(ConfigKeys.KEY_ADMOB_KEY_STATUS)) {
                int status = json.getInt(ConfigKeys.KEY_ADMOB_KEY_STATUS);
                if (status == 0) {
                    SdkLog.error("admob key\u4e0e\u540e\u53f0\u7533\u8bf7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u4f7f\u7528\u6b63\u786e\u7684key");
                }
            }
            if (json.has(ConfigKeys.KEY_LOG_SWITCH)) {
                applyLogSwitch(json.optInt(ConfigKeys.KEY_LOG_SWITCH) == 1);
            }
            String custParam = json.optString(ConfigKeys.KEY_CUSTOM_PARAM);
            store.setDeviceId(custParam);
            String deviceIdParam = custParam;
            if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(OpenUpSDK.getContext())) {
                deviceIdParam = "";
            }
            AdInfoReporter.putPendingParam(ConfigKeys.PARAM_DEVICE_ID, deviceIdParam);
            String sessionToken = json.optString(ConfigKeys.KEY_SESSION_TOKEN);
            store.setSessionToken(sessionToken);
            AdInfoReporter.putPendingParam(ConfigKeys.PARAM_SESSION_TOKEN, sessionToken);
            if (json.has(ConfigKeys.KEY_ANALYSIS)) {
                JSONObject analysisConfig = json.optJSONObject(ConfigKeys.KEY_ANALYSIS);
                if (analysisConfig != null) {
                    String appId = analysisConfig.optString(ConfigKeys.KEY_ANALYSIS_APP_ID);
                    String channel = analysisConfig.optString(ConfigKeys.KEY_ANALYSIS_CHANNEL);
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                        if (AccessPrivacyInfoManager.isPrivacyInfoDefined(OpenUpSDK.getContext())) {
                            AnalysisFacade.flushEvents();
                        }
                        AnalysisFacade.init(OpenUpSDK.getContext(), appId, channel, configLoadListener);
                    }
                }
            }
            if (json.has(ConfigKeys.KEY_AD_SHOW)) {
                adShowEnabled = json.optInt(ConfigKeys.KEY_AD_SHOW) == 1;
            }
            if (json.has(ConfigKeys.KEY_CONFIG_TIMESTAMP)) {
                store.setConfigTimestamp(json.optInt(ConfigKeys.KEY_CONFIG_TIMESTAMP) * 1000);
            }
            if (json.has(ConfigKeys.KEY_AD_ENABLED)) {
                adEnabled = json.optInt(ConfigKeys.KEY_AD_ENABLED) == 1;
            }
            if (json.has(ConfigKeys.KEY_SHOW_INTERVAL)) {
                intervalMs = json.optInt(ConfigKeys.KEY_SHOW_INTERVAL) * 1000;
            }
            if (json.has(ConfigKeys.KEY_ADS_ENABLED)) {
                store.setAdsEnabled(json.optInt(ConfigKeys.KEY_ADS_ENABLED) == 1);
            }
            if (json.has(ConfigKeys.KEY_AD_REQUEST)) {
                int val = json.optInt(ConfigKeys.KEY_AD_REQUEST);
                if (val == 0 || val == 1) {
                    adRequestEnabled = val != 1;
                }
            }
            if (json.has(ConfigKeys.KEY_AUTO_LOAD)) {
                int val = json.optInt(ConfigKeys.KEY_AUTO_LOAD);
                if (val == 0 || val == 1) {
                    autoLoadEnabled = val != 0;
                }
            }
            if (json.has(ConfigKeys.KEY_STUDY)) {
                int val = json.optInt(ConfigKeys.KEY_STUDY);
                if (val == 0 || val == 1) {
                    AdLoadManager.getInstance().setStudyEnabled(val == 1);
                }
            }
            if (json.has(ConfigKeys.KEY_ABTEST_DISABLE)) {
                abTestDisabled = json.optInt(ConfigKeys.KEY_ABTEST_DISABLE) == 1;
                PrefsStore.saveBoolean(OpenUpSDK.getContext().getApplicationContext(), OpenUpSDK.KEY_ADS_ABTEST_DISENALBE, abTestDisabled);
            }
            if (json.has(ConfigKeys.KEY_INIT_QUERY)) {
                initQueryEnabled = json.optInt(ConfigKeys.KEY_INIT_QUERY) == 1;
            }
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
            if (json.has(ConfigKeys.KEY_INNER_ADS)) {
                JSONArray adStateArray = json.optJSONArray(ConfigKeys.KEY_INNER_ADS);
                if (adStateArray != null && adStateArray.length() > 0) {
                    ArrayList<InnerAdInfo> adList = new ArrayList<InnerAdInfo>(adStateArray.length());
                    for (int i = 0; i < adStateArray.length(); ++i) {
                        JSONObject adJson = (JSONObject) adStateArray.get(i);
                        InnerAdInfo adState = new InnerAdInfo();
                        adState.adId = adJson.optString(ConfigKeys.KEY_AD_ID);
                        adState.placement = adJson.optString(ConfigKeys.KEY_PLACEMENT);
                        adState.loadTime = adJson.optLong(ConfigKeys.KEY_LOAD_TIME);
                        adState.closeText = adJson.optString(ConfigKeys.KEY_CLOSE_TEXT);
                        adState.packageName = adJson.optString(ConfigKeys.KEY_PACKAGE_NAME);
                        adState.expireTime = adJson.optLong(ConfigKeys.KEY_EXPIRE_TIME);
                        adState.trackingUrl = adJson.optString(ConfigKeys.KEY_C_TYPE);
                        adState.adTitle =adJson.optString(ConfigKeys.KEY_AD_TITLE);
                        adState.fileSize = adJson.optLong(ConfigKeys.KEY_FILE_SIZE);
                        adState.category = adJson.optString(ConfigKeys.KEY_CATEGORY);
                        adState.advertiser = adJson.optString(ConfigKeys.KEY_ADVERTISER);
                        adState.callToAction = adJson.optString(ConfigKeys.KEY_CALL_TO_ACTION);
                        adState.adDescription = adJson.optString(ConfigKeys.KEY_AD_DESCRIPTION);
                        adState.imageUrl = adJson.optString(ConfigKeys.KEY_IMAGE_URL);
                        adState.iconUrl = adJson.optString(ConfigKeys.KEY_ICON_URL);
                        adState.appVersion = adJson.optInt(ConfigKeys.KEY_APP_VERSION);
                        adState.rating = adJson.optInt(ConfigKeys.KEY_RATING);
                        adState.closePosition = adJson.optString(ConfigKeys.KEY_CLOSE_POSITION);
                        adState.cType = adJson.optInt(ConfigKeys.KEY_CLICK_TYPE);
                        adState.landingUrl = adJson.optString(ConfigKeys.KEY_LANDING_URL);
                        adList.add(adState);
                    }
                    store.setAdStateListeners(adList);
                }
            }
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
                                timeouts[i] = delays.getLong(Math.min(i, delays.length() - 1)) * 1000;
                            }
                            store.setRetryTimeouts(timeouts);
                        }
                    }
                }
            }
            if (json.has(ConfigKeys.KEY_AD_TIMESTAMPS)) {
                JSONObject typeConfig = json.optJSONObject(ConfigKeys.KEY_AD_TIMESTAMPS);
                if (typeConfig != null) {
                    store.putAdTimestamp(AdFormat.BANNER, typeConfig.optLong(ConfigKeys.KEY_BANNER));
                    store.putAdTimestamp(AdFormat.RECTANGLE, typeConfig.optLong(ConfigKeys.KEY_RECTANGLE));
                    store.putAdTimestamp(AdFormat.INTERSTITIAL, typeConfig.optLong(ConfigKeys.KEY_INTERSTITIAL));
                    store.putAdTimestamp(AdFormat.REWARDVIDEO, typeConfig.optLong(ConfigKeys.KEY_REWARD_VIDEO));
                    store.putAdTimestamp(AdFormat.ICON, typeConfig.optLong(ConfigKeys.KEY_ICON));
                }
            }
            if (json.has(ConfigKeys.KEY_AD_TYPES)) {
                JSONObject adTypes = json.optJSONObject(ConfigKeys.KEY_AD_TYPES);
                if (adTypes != null) {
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
                    interstitialConfigs = new ConcurrentHashMap<String, InterstitialAdUnit>();
                    if (adTypes.has(ConfigKeys.KEY_INTERSTITIAL)) {
                        JSONObject interJson = adTypes.optJSONObject(ConfigKeys.KEY_INTERSTITIAL);
                        if (interJson != null) {
                            parseInterstitialConfig(interJson, null);
                        }
                    }
                    rewardVideoConfigs = new ConcurrentHashMap<String, RewardVideoAdUnit>();
                    if (adTypes.has(ConfigKeys.KEY_REWARD_VIDEO)) {
                        JSONObject rewardJson = adTypes.optJSONObject(ConfigKeys.KEY_REWARD_VIDEO);
                        if (rewardJson != null) {
                            parseRewardVideoConfig(rewardJson, null);
                        }
                    }
                }
            }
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
                    store.setIconWrappers(wrapperList);
                }
            }
            if (json.has(ConfigKeys.KEY_SERVERS)) {
                JSONArray serverArray = json.optJSONArray(ConfigKeys.KEY_SERVERS);
                if (serverArray != null && serverArray.length() > 0) {
                    JSONObject serverJson = serverArray.getJSONObject(0);
                    store.setConfigUrl(serverJson.optString(ConfigKeys.KEY_CONFIG_URL));
                    store.setFallbackConfigUrl(serverJson.optString(ConfigKeys.KEY_FALLBACK_CONFIG_URL));
                }
            }
            if (json.has(ConfigKeys.KEY_CONFIG_VERSION) && !TextUtils.isEmpty(json.optString(ConfigKeys.KEY_CONFIG_VERSION))) {
                VersionChecker.getInstance().check();
            }
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        } finally {
            configParsed = true;
            AdLoadManager.getInstance().clearStaleAds();
            reportOrderStatus();
        }
        if (resetCallbacks != null && !resetCallbacks.isEmpty()) {
            ArrayList<AdStateListener> listeners = new ArrayList<AdStateListener>(resetCallbacks);
            resetCallbacks.clear();
            for (AdStateListener listener : listeners) {
                listener.onAdStateChanged();
            }
        }
        return null;
    }

    private void parseBannerConfig(AdFormat format, JSONObject json, List<String> adList) {
        try {
            Iterator<String> keys = json.keys();
            while (keys != null && keys.hasNext()) {
                BannerAdUnit banner = new BannerAdUnit();
                String key = keys.next();
                banner.setSlotId(key);
                if (isDefaultConfig) {
                    banner.setSlotId(ConfigKeys.DEFAULT_SLOT_ID);
                }
                JSONObject bannerJson = json.optJSONObject(key);
                if (bannerJson.has(ConfigKeys.KEY_UNIT_ENABLED)) {
                    banner.setEnabled(bannerJson.optInt(ConfigKeys.KEY_UNIT_ENABLED) == 1);
                }
                FrequencyCap cap = new FrequencyCap(banner.getSlotId());
                cap.setIntervalMs(bannerJson.optInt(ConfigKeys.KEY_UNIT_INTERVAL) * 1000);
                banner.setFrequencyCap(cap);
                JSONArray sources = bannerJson.optJSONArray(ConfigKeys.KEY_SOURCES);
                if (sources != null && sources.length() > 0) {
                    ArrayList<AdSlot2> slots = new ArrayList<AdSlot2>(sources.length());
                    ArrayList<String> tracked = new ArrayList<String>(sources.length());
                    for (int i = 0; i < sources.length(); ++i) {
                        JSONObject sourceJson = (JSONObject) sources.get(i);
                        String adKey = sourceJson.optString(ConfigKeys.KEY_NETWORK);
                        String adSourceId = sourceJson.optString(ConfigKeys.KEY_PLACEMENT_ID);
                        int sessionKey = sourceJson.optInt(ConfigKeys.KEY_SOURCE_TIMESTAMP);
                        String cacheId = sourceJson.optString(ConfigKeys.KEY_PLAYABLE_KEY);
                        String firstPartyId = sourceJson.optString(ConfigKeys.KEY_IRONSOURCE_ID);
                        String populationId = sourceJson.optString(ConfigKeys.KEY_SOURCE_ID);
                        String publisherId = sourceJson.optString(ConfigKeys.KEY_BID_KEY);
                        int nendViewId = sourceJson.optInt(ConfigKeys.KEY_NEND_SLOT);
                        String vastTagUrl = sourceJson.optString(ConfigKeys.KEY_SESSION_KEY);
                        String extAdCode = sourceJson.optString(ConfigKeys.KEY_DISPLAY_ALT);
                        String extAdInfo = sourceJson.optString(ConfigKeys.KEY_DISPLAY_EXTRA);
                        String nendAdCode = sourceJson.optString(ConfigKeys.KEY_SLOT_CODE_ALT);
                        String nendAdConfig = sourceJson.optString(ConfigKeys.KEY_SLOT_CODE_EXTRA);
                        String adMobUnitId = sourceJson.optString(ConfigKeys.KEY_LABEL);
                        String facebookPlacementId = sourceJson.optString(ConfigKeys.KEY_ADMOB_UNIT);
                        if (adList != null && !adList.contains(adKey)) {
                            adList.add(adKey);
                        }
                        if (!tracked.contains(adKey)) {
                            tracked.add(adKey);
                        }
                        AdSlot2 source = new AdSlot2(format);
                        source.network = adKey;
                        source.placementId = adSourceId;
                        source.timestamp = sessionKey * 1000;
                        source.displayKey = sourceJson.toString();
                        source.ironsourceId = firstPartyId;
                        source.playableKey = cacheId;
                        source.sourceId = populationId;
                        source.bidKey = publisherId;
                        source.nendSlot = nendViewId;
                        source.sessionKey = vastTagUrl;
                        source.displayAlt = extAdCode;
                        source.displayExtra = extAdInfo;
                        source.slotCodeAlt = nendAdCode;
                        source.slotCodeExtra = nendAdConfig;
                        source.label = adMobUnitId;
                        source.admobUnit = facebookPlacementId;
                        slots.add(source);
                    }
                    banner.setSources(slots);
                }
                bannerConfigs.put(format + "_" + banner.getSlotId(), banner);
            }
            if (loadCallbacks != null && !loadCallbacks.isEmpty()) {
                ArrayList<AdClosedListener> pending = new ArrayList<AdClosedListener>(loadCallbacks);
                loadCallbacks.clear();
                for (AdClosedListener callback : pending) {
                    callback.onAdClosed();
                }
            }
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("banner\u5e7f\u544a\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        }
    }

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
                unit.setCurrentIndex(unitJson.optInt(ConfigKeys.KEY_CURRENT_INDEX, -1));
                if (unitJson.has(ConfigKeys.KEY_CLOSE_DELAY)) {
                    unit.setCloseDelay(unitJson.optInt(ConfigKeys.KEY_CLOSE_DELAY) * 1000);
                }
                if (unitJson.has(ConfigKeys.KEY_UNIT_EXPIRE_TIME)) {
                    unit.setExpireTime(unitJson.optInt(ConfigKeys.KEY_UNIT_EXPIRE_TIME) * 1000);
                }
                String requestId = unitJson.optString(ConfigKeys.KEY_DISPLAY_NAME);
                if (unitJson.has(ConfigKeys.KEY_CLOSED)) {
                    unit.setClosed(unitJson.optInt(ConfigKeys.KEY_CLOSED) == 1);
                }
                FrequencyCap cap = new FrequencyCap(unit.getSlotId());
                if (unitJson.has(ConfigKeys.KEY_UNIT_INTERVAL)) {
                    cap.setIntervalMs(unitJson.optInt(ConfigKeys.KEY_UNIT_INTERVAL) * 1000);
                }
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
                cap.setMaxSkips(unitJson.optInt(ConfigKeys.KEY_MAX_SKIPS));
                unit.setFrequencyCap(cap);
                JSONArray sources = unitJson.optJSONArray(ConfigKeys.KEY_SOURCES);
                if (sources != null && sources.length() > 0) {
                    ArrayList<AdSlot2> slotList = new ArrayList<AdSlot2>(sources.length());
                    ArrayList<String> tracked = new ArrayList<String>(sources.length());
                    for (int i = 0; i < sources.length(); ++i) {
                        JSONObject srcJson = (JSONObject) sources.get(i);
                        String srcKey = srcJson.optString(ConfigKeys.KEY_NETWORK);
                        String srcSourceId = srcJson.optString(ConfigKeys.KEY_PLACEMENT_ID);
                        String srcPlacementId = srcJson.optString(ConfigKeys.KEY_PLAYABLE_KEY);
                        String firstPartyId = srcJson.optString(ConfigKeys.KEY_IRONSOURCE_ID);
                        int srcTimestamp = srcJson.optInt(ConfigKeys.KEY_SOURCE_TIMESTAMP);
                        String vastTag = srcJson.optString(ConfigKeys.KEY_SESSION_KEY);
                        String srcSourceType = srcJson.optString(ConfigKeys.KEY_SOURCE_ID);
                        String srcUnitId = srcJson.optString(ConfigKeys.KEY_UNIT_ID);
                        String srcSlotCode = srcJson.optString(ConfigKeys.KEY_SLOT_CODE);
                        String srcVungle = srcJson.optString(ConfigKeys.KEY_VUNGLE_KEY);
                        String srcBidKey2 = srcJson.optString(ConfigKeys.KEY_BID_KEY);
                        int srcSlotId = srcJson.optInt(ConfigKeys.KEY_NEND_SLOT);
                        String srcMaio = srcJson.optString(ConfigKeys.KEY_MAIO_KEY);
                        String srcAppKey = srcJson.optString(ConfigKeys.KEY_APP_ID);
                        String srcChartboost = srcJson.optString(ConfigKeys.KEY_CHARTBOOST_KEY);
                        String srcAdMobId = srcJson.optString(ConfigKeys.KEY_LABEL);
                        String srcFacebookId = srcJson.optString(ConfigKeys.KEY_VARIANT);
                        String srcExtAdCode = srcJson.optString(ConfigKeys.KEY_DISPLAY_ALT);
                        String srcExtAdInfo = srcJson.optString(ConfigKeys.KEY_DISPLAY_EXTRA);
                        String srcNendAdCode = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_ALT);
                        String srcNendAdConfig = srcJson.optString(ConfigKeys.KEY_CUSTOM_PARAM);
                        String srcNendAdInfo = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_EXTRA);
                        boolean srcPlayable = srcJson.optInt(ConfigKeys.KEY_CLICKABLE) == 1;
                        boolean srcMuted = srcJson.optInt(ConfigKeys.KEY_CACHED) == 1;
                        int srcWeight = srcJson.optInt(ConfigKeys.KEY_WEIGHT);
                        int srcPriority = srcJson.optInt(ConfigKeys.KEY_PRIORITY);
                        if (adList != null && !adList.contains(srcKey)) {
                            adList.add(srcKey);
                        }
                        if (!tracked.contains(srcKey)) {
                            tracked.add(srcKey);
                        }
                        AdSlot2 adSlot = new AdSlot2(AdFormat.INTERSTITIAL);
                        adSlot.network = srcKey;
                        adSlot.placementId = srcSourceId;
                        adSlot.sessionKey = vastTag;
                        adSlot.timestamp = srcTimestamp * 1000;
                        adSlot.displayName = requestId;
                        adSlot.displayKey = srcJson.toString();
                        adSlot.sourceId = srcSourceType;
                        adSlot.ironsourceId = firstPartyId;
                        adSlot.playableKey = srcPlacementId;
                        adSlot.unitId = srcUnitId;
                        adSlot.slotCode = srcSlotCode;
                        adSlot.vungleKey = srcVungle;
                        adSlot.bidKey = srcBidKey2;
                        adSlot.nendSlot = srcSlotId;
                        adSlot.maioKey = srcMaio;
                        adSlot.appId = srcAppKey;
                        adSlot.chartboostKey = srcChartboost;
                        adSlot.label = srcAdMobId;
                        adSlot.variant = srcFacebookId;
                        adSlot.displayAlt = srcExtAdCode;
                        adSlot.displayTag = unit.getSlotId();
                        adSlot.displayExtra = srcExtAdInfo;
                        adSlot.slotCodeAlt = srcNendAdCode;
                        adSlot.slotCodeTag = srcNendAdConfig;
                        adSlot.slotCodeExtra = srcNendAdInfo;
                        adSlot.clickable = srcPlayable;
                        adSlot.cached = srcMuted;
                        if (srcJson.has(ConfigKeys.KEY_WEIGHT)) {
                            adSlot.weight = srcWeight;
                        }
                        adSlot.priority = srcPriority;
                        slotList.add(adSlot);
                    }
                    unit.setSources(slotList);
                    currentAdList.addAll(slotList);
                }
                interstitialConfigs.put(AdFormat.INTERSTITIAL + "_" + unit.getSlotId(), unit);
            }
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("\u63d2\u5c4f\u5e7f\u544a\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        }
    }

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
            cap.setMaxShows(json.optInt(ConfigKeys.KEY_MAX_SHOWS));
            if (json.has(ConfigKeys.KEY_FALLBACK_KEYS)) {
                JSONObject urlKeys = json.optJSONObject(ConfigKeys.KEY_FALLBACK_KEYS);
                if (urlKeys != null && urlKeys.length() > 0) {
                    Iterator<String> keyIter = urlKeys.keys();
                    while (keyIter != null && keyIter.hasNext()) {
                        String urlKey = keyIter.next();
                        String[] urls = urlKeys.optString(urlKey).split(",");
                        for (String u : urls) {
                            cap.putFallbackUrl(u, urlKey);
                        }
                    }
                }
            }
            unit.setFrequencyCap(cap);
            unit.setStartTime(json.optInt(ConfigKeys.KEY_START_TIME));
            unit.setCurrentIndex(json.optInt(ConfigKeys.KEY_CURRENT_INDEX, -1));
            if (json.has(ConfigKeys.KEY_COMPLETED)) {
                unit.setCompleted(json.optInt(ConfigKeys.KEY_COMPLETED) == 1);
            } else {
                unit.setCompleted(true);
            }
            JSONArray sources = json.optJSONArray(ConfigKeys.KEY_SOURCES);
            if (sources != null && sources.length() > 0) {
                ArrayList<AdSlot2> slotList = new ArrayList<AdSlot2>();
                ArrayList<String> tracked = new ArrayList<String>();
                for (int i = 0; i < sources.length(); ++i) {
                    JSONObject srcJson = (JSONObject) sources.get(i);
                    String srcKey = srcJson.optString(ConfigKeys.KEY_NETWORK);
                    String srcSourceId = srcJson.optString(ConfigKeys.KEY_PLACEMENT_ID);
                    String srcPlacementId = srcJson.optString(ConfigKeys.KEY_PLAYABLE_KEY);
                    String srcSlotCode = srcJson.optString(ConfigKeys.KEY_SLOT_CODE);
                    String srcSourceType = srcJson.optString(ConfigKeys.KEY_SESSION_KEY);
                    String srcMaio = srcJson.optString(ConfigKeys.KEY_MAIO_KEY);
                    String srcVungle = srcJson.optString(ConfigKeys.KEY_VUNGLE_KEY);
                    String srcIronsource = srcJson.optString(ConfigKeys.KEY_IRONSOURCE_ID);
                    String srcUnitId = srcJson.optString(ConfigKeys.KEY_UNIT_ID);
                    String srcAppId = srcJson.optString(ConfigKeys.KEY_APP_ID);
                    int srcTimestamp = srcJson.optInt(ConfigKeys.KEY_SOURCE_TIMESTAMP);
                    String srcBidKey2 = srcJson.optString(ConfigKeys.KEY_BID_KEY);
                    int srcSourceId2 = srcJson.optInt(ConfigKeys.KEY_NEND_SLOT);
                    String srcChartboost = srcJson.optString(ConfigKeys.KEY_CHARTBOOST_KEY);
                    String srcAdMobId = srcJson.optString(ConfigKeys.KEY_LABEL);
                    String srcFacebookId = srcJson.optString(ConfigKeys.KEY_VARIANT);
                    String srcExtAdCode = srcJson.optString(ConfigKeys.KEY_DISPLAY_ALT);
                    String srcExtAdInfo = srcJson.optString(ConfigKeys.KEY_DISPLAY_EXTRA);
                    String srcNendAdCode = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_ALT);
                    String srcNendAdConfig = srcJson.optString(ConfigKeys.KEY_CUSTOM_PARAM);
                    String srcNendAdInfo = srcJson.optString(ConfigKeys.KEY_SLOT_CODE_EXTRA);
                    boolean srcPlayable = srcJson.optInt(ConfigKeys.KEY_CLICKABLE) == 1;
                    String srcAdMobNativeUnitId = srcJson.optString(ConfigKeys.KEY_ADMOB_UNIT);
                    boolean srcCached = srcJson.optInt(ConfigKeys.KEY_CACHED) == 1;
                    boolean srcHasLandingPage = srcJson.optInt(ConfigKeys.KEY_SOURCE_ENABLED) == 1;
                    int srcWeight = srcJson.optInt(ConfigKeys.KEY_WEIGHT);
                    int srcPriority = srcJson.optInt(ConfigKeys.KEY_PRIORITY);
                    if (adList != null && !adList.contains(srcKey)) {
                        adList.add(srcKey);
                    }
                    if (!tracked.contains(srcKey)) {
                        tracked.add(srcKey);
                    }
                    AdSlot2 adSlot = new AdSlot2(AdFormat.REWARDVIDEO);
                    adSlot.network = srcKey;
                    adSlot.placementId = srcSourceId;
                    adSlot.playableKey = srcPlacementId;
                    adSlot.slotCode = srcSlotCode;
                    adSlot.sessionKey = srcSourceType;
                    adSlot.maioKey = srcMaio;
                    adSlot.vungleKey = srcVungle;
                    adSlot.ironsourceId = srcIronsource;
                    adSlot.unitId = srcUnitId;
                    adSlot.appId = srcAppId;
                    adSlot.timestamp = srcTimestamp * 1000;
                    adSlot.displayKey = srcJson.toString();
                    adSlot.chartboostKey = srcChartboost;
                    adSlot.bidKey = srcBidKey2;
                    adSlot.nendSlot = srcSourceId2;
                    adSlot.label = srcAdMobId;
                    adSlot.variant = srcFacebookId;
                    adSlot.displayAlt = srcExtAdCode;
                    adSlot.displayExtra = srcExtAdInfo;
                    adSlot.slotCodeAlt = srcNendAdCode;
                    adSlot.slotCodeTag = srcNendAdConfig;
                    adSlot.slotCodeExtra = srcNendAdInfo;
                    adSlot.clickable = srcPlayable;
                    adSlot.admobUnit = srcAdMobNativeUnitId;
                    adSlot.cached = srcCached;
                    adSlot.enabled = srcHasLandingPage;
                    if (srcJson.has(ConfigKeys.KEY_WEIGHT)) {
                        adSlot.weight = srcWeight;
                    }
                    adSlot.priority = srcPriority;
                    slotList.add(adSlot);
                }
                unit.setSources(slotList);
                currentAdList.addAll(slotList);
            }
            rewardVideoConfigs.put(AdFormat.REWARDVIDEO + "_" + unit.getSlotId(), unit);
        } catch (Throwable e) {
            SdkLog.errorWithThrowable("\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u89e3\u6790\u65f6\u53d1\u73b0\u5f02\u5e38", e);
        }
    }

    private void applyCacheSetting(long val) {
        cacheEnabled = val > 0;
        SdkLog.setDebugEnabled(cacheEnabled);
        AnalysisFacade.setDebugMode(cacheEnabled);
    }

    private void applyLogSwitch(boolean enabled) {
        AppContextHolder.setReportEnabled(enabled);
    }

    private boolean hasCachedAds() {
        return !bannerConfigs.isEmpty() || !interstitialConfigs.isEmpty() || !rewardVideoConfigs.isEmpty();
    }

    private void refreshAdsIfStale() {
        if (interstitialConfigs.isEmpty() && rewardVideoConfigs.isEmpty()) {
            return;
        } else if (adRequestEnabled == true || adsLoaded) {
            if (lastCheckTime == 0) {
                lastCheckTime = SystemClock.elapsedRealtime();
            }
            if (SystemClock.elapsedRealtime() - lastCheckTime > 300000) {
                lastCheckTime = SystemClock.elapsedRealtime();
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

    private void maybeLoadAds() {
        if (adRequestEnabled || adsLoaded || rewardPending) {
            loadAds();
        }
    }

    private void loadAds() {
        ThreadUtils.runOnUploadPool(new Runnable() {
            public void run() {
                try {
                    adsLoaded = true;
                    rewardPending = false;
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

    public Map<String, InterstitialAdUnit> getInterstitialConfigMap() {
        return interstitialConfigs;
    }

    public void addNetworkListener(NetworkChangeListener listener) {
        synchronized (networkListeners) {
            if (!networkListeners.contains(listener)) {
                networkListeners.add(listener);
            }
        }
    }

    public void removeNetworkListener(NetworkChangeListener listener) {
        synchronized (networkListeners) {
            networkListeners.remove(listener);
        }
    }

    public void refreshAds() {
        refreshAdsIfStale();
    }

    public void setPrivacyConsent(boolean consent) {
        if (consent) {
            AdLoadManager.getInstance().setShowingKey(null);
        }
        int flag = consent ? 1 : 2;
        if ((privacyFlags & flag) == 0) {
            privacyFlags |= flag;
        }
        if (consentListener != null) {
            consentListener.onConsentChanged(consent);
        }
        AdLoadManager.getInstance().setActive(consent);
    }

    public boolean isPrivacyAccepted() {
        return (privacyFlags & 1) > 0;
    }

    public boolean isPrivacyRejected() {
        return (privacyFlags & 2) > 0;
    }

    public void resetPrivacyFlags() {
        privacyFlags = 0;
    }

    public int getPrivacyFlags() {
        return privacyFlags;
    }

    public void setConsentListener(ConsentListener listener) {
        consentListener = listener;
    }

    public void setOrderCallback(InspectResultListener callback) {
        boolean needRefresh = orderCallback == null;
        orderCallback = callback;
        hasOrderCount = orderCallback != null;
        if (AppContextHolder.getContext() != null) {
            int flag = hasOrderCount ? 2 : 0;
            PrefsStore.saveInt(AppContextHolder.getContext(), ConfigKeys.KEY_ORDER_COUNT, flag);
        }
        if (orderCallback != null && needRefresh) {
            refreshOrderState();
        }
    }

    private void refreshOrderState() {
        reportInitStatus();
        if (this.initStage == 2) {
            reportOrderStatus();
        }
    }

    private void reportOrderStatus() {
        if (!this.hasOrderCount || orderCallback == null) {
            return;
        }
        // 插屏广告的平台列表
        JSONArray interAdIds = new JSONArray();
        ArrayList<String> emptyAdType = new ArrayList<String>();
        if (interstitialConfigs != null && !interstitialConfigs.isEmpty()) {
            Collection<InterstitialAdUnit> interstitialValues = interstitialConfigs.values();
            for (InterstitialAdUnit config : interstitialValues) {
                ArrayList<AdSlot2> sources = config.getSources();
                if (sources == null || sources.isEmpty()) continue;
                for (AdSlot2 ad : sources) {
                    if (emptyAdType.contains(ad.network)) continue;
                    emptyAdType.add(ad.network);
                    interAdIds.put(ad.network);
                }
            }
        }
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderConfigILAffsQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, interAdIds.toString()));
        emptyAdType.clear();

        // 视频广告的平台列表
        JSONArray rewardAdIds = new JSONArray();
        if (rewardVideoConfigs != null && !rewardVideoConfigs.isEmpty()) {
            Collection<RewardVideoAdUnit> rewardValues = rewardVideoConfigs.values();
            for (RewardVideoAdUnit config : rewardValues) {
                ArrayList<AdSlot2> sources = config.getSources();
                if (sources == null || sources.isEmpty()) continue;
                for (AdSlot2 ad : sources) {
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
        if (bannerConfigs != null && !bannerConfigs.isEmpty()) {
            Collection<BannerAdUnit> bannerValues = bannerConfigs.values();
            for (BannerAdUnit config : bannerValues) {
                ArrayList<AdSlot2> sources = config.getSources();
                if (sources != null && !sources.isEmpty()) {
                    existsBanner = true;
                    break;
                }
            }
        }
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderBannerQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, String.valueOf(existsBanner)));

        // 是否有插屏广告 true:有，false:没有
        Boolean existsInter = false;
        if (interstitialConfigs != null && !interstitialConfigs.isEmpty()) {
            Collection<InterstitialAdUnit> interstitialValues = interstitialConfigs.values();
            for (InterstitialAdUnit config : interstitialValues) {
                ArrayList<AdSlot2> sources = config.getSources();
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
                ArrayList<AdSlot2> sources = config.getSources();
                if (sources != null && !sources.isEmpty()) {
                    existsReward = true;
                    break;
                }
            }
        }
        orderCallback.onResult(InspectResultFactory.create(OrderType.OrderRDExistQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, String.valueOf(existsReward)));

        // 分析模块的初始化结果
        if (this.analysisResult != null) {
            orderCallback.onResult(analysisResult);
            EventTracker.onEvent("sdk_analysis_init", null, analysisResult.getDescription());
        }
    }

    private void reportInitStatus() {
        if (!this.hasOrderCount || this.orderCallback == null) {
            return;
        }
        if (initStage == 0) {
            orderCallback.onResult(InspectResultFactory.create(OrderType.OrderInitQuery, OrderStatus.ORDER_STATUS_WAIT, InspectCompleteCode.COMPELTE_UNDEFINE, "uninted"));
        } else if (initStage == 1) {
            orderCallback.onResult(InspectResultFactory.create(OrderType.OrderInitQuery, OrderStatus.ORDER_STATUS_DOING, InspectCompleteCode.COMPELTE_UNDEFINE, "requesting the ad-config"));
        } else if (initStage == 2) {
            orderCallback.onResult(InspectResultFactory.create(OrderType.OrderInitQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, isDefaultConfig ? "default" : "server"));
        }
    }

    public static interface ConsentListener {
        void onConsentChanged(boolean agreed);
    }

}
