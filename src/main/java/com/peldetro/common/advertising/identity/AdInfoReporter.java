package com.peldetro.common.advertising.identity;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.common.tool.http.QueryBuilder;
import com.peldetro.sdk.utils.OpenTextHandle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoReporter {

    public static final Map<String, String> globalParams =
            new ConcurrentHashMap<String, String>();

    public static final Map<String, String> pendingParams =
            new ConcurrentHashMap<String, String>();

    private String reportKey;

    private Map<String, String> params =
            new ConcurrentHashMap<String, String>();

    private int retryCount;

    private AdInfoReporter() {
        collectStaticParams();
        addParams(globalParams);
    }

    public static void collectStaticParams() {
        try {
            Context context = AppContextHolder.getContext();

            putGlobalParam(ConfigKeys.deviceIdKey, AppContextProvider.getPackageName(context));
            putGlobalParam(ConfigKeys.sessionIdKey, AnalysisFacade.getSessionIdCompat(context));
            putGlobalParam(ConfigKeys.analyticsDeviceIdKey, AnalysisFacade.getDeviceId(context));
            putGlobalParam(ConfigKeys.androidIdKey, AppContextProvider.getAndroidId(context));

        } catch (Throwable ignore) {
        }
    }

    public static void collectDynamicParams() {
        try {
            Context context = AppContextHolder.getContext();

            putPendingParam(ConfigKeys.fixedParamKey, ConfigKeys.fixedParamValue);
            putPendingParam(ConfigKeys.osVersionKey, AppContextProvider.getOsVersion(context) + "");
            putPendingParam(ConfigKeys.packageVersionKey, AppContextProvider.getPackageVersion(context));
            putPendingParam(ConfigKeys.screenInfoKey, AppContextProvider.getScreenInfo(context));
            putPendingParam(ConfigKeys.timeZoneKey, AppContextProvider.getTimeZone());
            putPendingParam(ConfigKeys.localeKey, AppContextProvider.getLocale());

            if (AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)) {
                putPendingParam(ConfigKeys.brandKey, AppContextProvider.getBrand(context));
                putPendingParam(ConfigKeys.modelKey, AppContextProvider.getModel());
                putPendingParam(ConfigKeys.manufacturerKey, AppContextProvider.getManufacturer());
                putPendingParam(ConfigKeys.cpuInfoKey, AppContextProvider.getCpuInfo());
                putPendingParam(ConfigKeys.memoryInfoKey, AppContextProvider.getMemoryInfo());
                putPendingParam(ConfigKeys.storageInfoKey, AppContextProvider.getStorageInfo());
                putPendingParam(ConfigKeys.networkTypeKey, AppContextProvider.getNetworkType(context));
                putPendingParam(ConfigKeys.simOperatorKey, AppContextProvider.getSimOperator(context));
                putPendingParam(ConfigKeys.carrierKey, AppContextProvider.getCarrier(context));
                putPendingParam(ConfigKeys.rootedKey, AppContextProvider.isRooted(context) ? "1" : "0");
                putPendingParam(ConfigKeys.batteryLevelKey, AppContextProvider.getBatteryLevel(context) + "");
                putPendingParam(ConfigKeys.freeStorageKey, AppContextProvider.getFreeStorage() + "");
                putPendingParam(ConfigKeys.totalStorageKey, AppContextProvider.getTotalStorage() + "");
                putPendingParam(ConfigKeys.appListKey, AppContextProvider.getAppList());
            }

            putPendingParam(ConfigKeys.currentTimeKey, AppContextProvider.getCurrentTime(context));
            putPendingParam(ConfigKeys.firstLaunchKey, AppContextProvider.isFirstLaunch(context));

        } catch (Throwable ignore) {
        }
    }

    public static void start() {
        collectStaticParams();
        collectDynamicParams();
    }

    public static void clearCachedState() {
        try {
            Context context = AppContextHolder.getContext();
            globalParams.remove(ConfigKeys.androidIdKey);
            PrefsStore.remove(context, ConfigKeys.cachedStatePrefKey);
        } catch (Throwable ignore) {
        }
    }

    public static void clearPendingParams() {
        try {
            pendingParams.remove(ConfigKeys.brandKey);
            pendingParams.remove(ConfigKeys.cpuInfoKey);
            pendingParams.remove(ConfigKeys.storageInfoKey);
            pendingParams.remove(ConfigKeys.networkTypeKey);
            pendingParams.remove(ConfigKeys.simOperatorKey);
            pendingParams.remove(ConfigKeys.carrierKey);
            pendingParams.remove(ConfigKeys.rootedKey);
        } catch (Throwable ignore) {
        }
    }

    public static void putGlobalParam(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                globalParams.put(key, value);
            }
        } catch (Throwable ignore) {
        }
    }

    public static void putPendingParam(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                pendingParams.put(key, value);
            }
        } catch (Throwable ignore) {
        }
    }

    public static AdInfoReporter create() {
        return new AdInfoReporter();
    }

    public AdInfoReporter withReportKey(String key) {
        this.reportKey = key;
        return this;
    }

    public AdInfoReporter withDynamicParams() {
        collectDynamicParams();
        addParams(pendingParams);
        return this;
    }

    public AdInfoReporter addParams(Map<String, String> extra) {
        if (extra != null) {
            for (String key : extra.keySet()) {
                if (!TextUtils.isEmpty(key) && extra.get(key) != null) {
                    params.put(key, extra.get(key));
                }
            }
        }
        return this;
    }

    public AdInfoReporter addHashParams(Map<String, String> extra) {
        if (extra != null) {
            for (String key : extra.keySet()) {
                if (!TextUtils.isEmpty(key) && extra.get(key) != null) {
                    params.put(key, extra.get(key));
                }
            }
        }
        return this;
    }

    public void saveParams(boolean upload) {
        if (TextUtils.isEmpty(reportKey)) {
            return;
        }

        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }

        try {
            AnalysisFacade.trackEvent(context, reportKey, params);

            if (upload) {
                uploadReport(reportKey);
            }
        } catch (Throwable ignore) {
        }
    }

    public void report() {
        saveParams(AppContextHolder.isReportEnabled());
    }

    public void startReport(String key) {
        reportKey = ConfigKeys.startEventName;
        if (key != null) {
            params.put(ConfigKeys.startEventParamKey, key);
        }
        storeParams(key);
    }

    private void storeParams(String key) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }

        try {
            AnalysisFacade.trackEvent(context, reportKey, params);
        } catch (Throwable ignore) {
        }
    }

    // Uploads the params unless the key carries a skip marker; retries when offline or on a non-200 reply.
    private void uploadReport(final String key) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                if (AnalysisSdkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    if (key != null && !key.contains(ConfigKeys.uploadSkipMarker)
                            && !key.contains(ConfigKeys.otherUploadSkipMarker)) {
                        params.put(ConfigKeys.eventNameParamKey, key);
                        String response = postParams(params);
                        if (TextUtils.isEmpty(response)) {
                            scheduleRetry(key);
                        } else {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (!object.has(ConfigKeys.responseCodeField)
                                        || object.optInt(ConfigKeys.responseCodeField) != 200) {
                                    scheduleRetry(key);
                                }
                            } catch (JSONException ignore) {
                                scheduleRetry(key);
                            }
                        }
                    }
                } else {
                    scheduleRetry(key);
                }
            }
        });
    }

    private void scheduleRetry(final String key) {
        retryCount++;
        if (retryCount > 3) {
            return;
        }
        ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {
            @Override
            public void run() {
                uploadReport(key);
            }
        }, retryCount * 3000);
    }

    private String postParams(Map<String, String> payload) {
        String response = "";
        try {
            String body = OpenTextHandle.encodeText(new QueryBuilder().add(payload).toString(), null);
            response = HttpUtil.post(ReportEndpoint.getReportUrl()
                            + ConfigKeys.reportUrlPathPart + globalParams.get(ConfigKeys.deviceIdKey)
                            + ConfigKeys.reportUrlJoinPart + globalParams.get(ConfigKeys.reportUrlParamKey),
                    body, AppContextProvider.getSignKey(AppContextHolder.getContext()));
        } catch (Throwable ignore) {
        }
        return response;
    }
}
