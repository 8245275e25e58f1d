/*
 * Fetches A/B test configuration from a remote API on a worker thread, caches the raw response in
 * PrefsStore and serves per-placement entries from that cache. init stores the account parameters
 * in static fields and starts one Runnable. The Runnable requests the config, doubles its delay
 * after each failure, polls again at the server's interval after a success, and rechecks every two
 * seconds while offline. getAbtConfig reads the account-keyed cache, falls back to the
 * default-keyed cache, restarts a fetch when the account cache is empty, and reports throttled
 * misses. Retry counters, the in-flight flag and the runnable live on each instance, while the
 * parameters are static and shared by both singletons.
 */
package com.peldetro.sdk.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

import java.util.HashMap;

import org.json.JSONObject;

// 一段时间没有网，就会进入半睡眠状态
public class AbTestManager {

    /**
     * Two separate singletons: instanceDefault serves an empty or null account id and instance
     * serves any other id, so each keeps its own runnable and retry counters.
     */
    private static AbTestManager instance;
    private static AbTestManager instanceDefault;
    /**
     * Counts attempts made while online. Once it exceeds 8, after nine attempts, a run returns
     * without requesting. A success resets it to 0.
     */
    private int retryCount;
    /**
     * Counts consecutive offline checks. Runs 1 to 59 each post a 2-second recheck; at 60 the
     * rechecks stop, after about two minutes offline.
     */
    private int idleCount = 0;
    /**
     * Backoff in seconds, doubled before each failure retry, giving waits of 2, 4 and 8 seconds,
     * and reset to 1 on success.
     */
    private int retryTime = 1;
    /**
     * The fetch task, which captures the arguments it was built with; getAbtConfig reuses it.
     */
    private Runnable runnable;
    /**
     * True while a request is in flight; it blocks a second concurrent request and stops
     * initAbtConfig from posting another run.
     */
    private boolean initStatus;

    /**
     * Shared by both singletons; getAbtConfig returns null until init has set it with a non-empty
     * id.
     */
    private static String gameAccountId;

    /**
     * These hold the last parameters given to init, which getAbtConfig passes back when it
     * restarts a fetch.
     */
    private static boolean beNew;
    private static int playTime;
    private static String instCountry;
    private static String packageName;
    private static int apiLevel;
    private static String[] groupNames;

    public static AbTestManager getInstance(String gameAccountId) {
        if (TextUtils.isEmpty(gameAccountId)) {
            if (instanceDefault == null) instanceDefault = new AbTestManager();
            return instanceDefault;
        } else {
            if (instance == null) instance = new AbTestManager();
            return instance;
        }

    }

    /**
     * Does nothing for an empty accountId, so no fetch for the default key starts from here.
     */
    public void init(Context context, String accountId, boolean beNew, int playTime, String instCountry, String packageName, int apiLevel, String[] groupNames) {
        if (!TextUtils.isEmpty(accountId)) {
            AbTestManager.gameAccountId = accountId;
            AbTestManager.beNew = beNew;
            AbTestManager.playTime = playTime;
            AbTestManager.instCountry = instCountry;
            AbTestManager.packageName = packageName;
            AbTestManager.apiLevel = apiLevel;
            AbTestManager.groupNames = groupNames;
            // 新的账号或参数需要新的任务，旧任务带的是上一次的参数
            ThreadUtils.removeWorkerCallbacks(runnable);
            runnable = null;
            initAbtConfig(context, accountId, beNew, playTime, instCountry, packageName, apiLevel, groupNames);
        }
    }


    private void initAbtConfig(final Context context
            , final String accountId
            , final boolean beNew
            , final int playTime
            , final String instCountry
            , final String packageName
            , final int apiLevel
            , final String[] groupNames) {
        // When getAbtConfig calls in, runnable is usually already set, and the task built by init
        // is reused with init's parameters.
        if (this.runnable == null) {
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    // 这里如果已经成功拉取到了，就没必要再去刷新了。
                    if (!TextUtils.isEmpty(accountId) || !PrefsStore.contains(context, AdsConsentKeys.ABT_CONFIG_KEY_URL)) {
                        int retryLimit = 8;
                        if (AnalysisSdkUtils.isNetworkConnected(context)) {
                            idleCount = 0;
                            // Past the limit, this run ends without requesting or rescheduling.
                            if (retryCount > retryLimit) return;
                            retryCount++;
                            // A request is already in flight and its callback will reschedule, so
                            // this run just ends.
                            if (initStatus) return;
                            initStatus = true;
                            RemoteApi.requestAbtConfig(context, accountId, beNew, playTime, instCountry, packageName, apiLevel, groupNames, new Callback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    initStatus = false;
                                    final String text = OpenTextHandle.decodeText(response, null);
                                    try {
                                        if (OnlineReporter.isEnabled()) {
                                            EventTracker.onAbTestInitOk("ABTest Result:" + text);
                                        }
                                        JSONObject object = new JSONObject(text);
                                        // The decoded body carries its own status field; any value
                                        // but 200 goes down the failure path with backoff.
                                        final int statusCode = object.optInt(AdsConsentKeys.KEY_STATUS_CODE);
                                        if (statusCode != 200) {
                                            onError(new Exception("wrong http status: " + statusCode));
                                            return;
                                        }
                                        // Success clears both retry counters, so the next failure
                                        // again waits 2 seconds.
                                        retryCount = 0;
                                        retryTime = 1;
                                        // The raw, still-encoded response is cached and readers
                                        // decode it again. An empty account id writes the default
                                        // key, any other id writes the account key.
                                        if (TextUtils.isEmpty(accountId)) {
                                            PrefsStore.saveString(OpenUpSDK.getContext(), AdsConsentKeys.ABT_CONFIG_KEY_DEFAULT, response);
                                        } else {
                                            PrefsStore.saveString(OpenUpSDK.getContext(), AdsConsentKeys.ABT_CONFIG_KEY_URL, response);
                                        }
                                        final JSONObject data = object.optJSONObject(AdsConsentKeys.KEY_DATA);
                                        if (data != null) {
                                            // The interval is in seconds, so 300 reschedules the
                                            // same task after 300000 ms; a missing or non-positive
                                            // value stops polling.
                                            long interval = data.optLong(AdsConsentKeys.KEY_POLL_INTERVAL);
                                            if (interval > 0) {
                                                if (!TextUtils.isEmpty(accountId)) {
                                                    ThreadUtils.removeWorkerCallbacks(runnable);
                                                    ThreadUtils.runOnWorkerThreadDelayed(runnable, interval * 1000);
                                                } else if (!PrefsStore.contains(context, AdsConsentKeys.ABT_CONFIG_KEY_URL)) {
                                                    ThreadUtils.removeWorkerCallbacks(runnable);
                                                    ThreadUtils.runOnWorkerThreadDelayed(runnable, interval * 1000);
                                                }
                                            }
                                        }
                                    } catch (Throwable th) {
                                        // Any parse or storage failure takes the same backoff
                                        // path, reported with a null exception.
                                        onError(null);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (OnlineReporter.isEnabled()) {
                                        EventTracker.onAbTestInitFail("ABTest request fail, exception:" + e);
                                    }
                                    // 本次请求没拉取到 就需要告诉下次请求在一次重试中时间要大于上一次重试时间
                                    initStatus = false;
                                    // Trace: retryTime 1 becomes 2, so the first failure waits 2
                                    // s, the next 4 s, then 8 s.
                                    retryTime = retryTime * 2;
                                    ThreadUtils.runOnWorkerThreadDelayed(runnable, retryTime * 1000);
                                }
                            });
                        } else {
                            // Drops a pending copy of the task before posting the 2-second
                            // recheck, so this path leaves one recheck queued.
                            ThreadUtils.removeWorkerCallbacks(runnable);
                            idleCount++;
                            if (idleCount < 60) {
                                ThreadUtils.runOnWorkerThreadDelayed(runnable, 1000 * 2);
                            }

                        }
                    }
                }
            };
        }
        // While a request is in flight its callback reschedules, so nothing is posted here.
        if (!initStatus) {
            // An offline recheck may still be queued; removing it keeps the immediate run below
            // from being doubled.
            if (idleCount > 0) {
                ThreadUtils.removeWorkerCallbacks(runnable);
            }
            // After the offline checks gave up, idleCount restarts from 0 so the 2-second rechecks
            // can resume.
            if (idleCount >= 60) idleCount = 0;
            ThreadUtils.runOnWorkerThread(runnable);
        }
    }


    /**
     * 获取所属广告位在ABTest平台上的配置
     *
     * @param placementId 广告位ID
     * @return 配置
     */
    public JSONObject getAbtConfig(Context context, String placementId) {
        if (TextUtils.isEmpty(gameAccountId)) {
            SdkLog.error("请先使用gameAccountId调用initAbtConfigJson方法进行初始化");
            return null;
        }
        JSONObject config = null;
        try {
            // Report parameters: the placement id, plus which cache was read: "a" for default, "b"
            // for account, "" for neither.
            HashMap<String, String> params = new HashMap<>();
            params.put("__placement_id", placementId);

            String configJson = PrefsStore.getString(context, AdsConsentKeys.ABT_CONFIG_KEY_URL);
            String expiredKey;
            if (TextUtils.isEmpty(configJson)) {
                // 尚无拉取到的配置时重新发起初始化，并先使用默认配置
                if (!TextUtils.isEmpty(gameAccountId)) {
                    // Restarts the fetch with the stored parameters; while a request is in flight
                    // this posts nothing.
                    initAbtConfig(context, gameAccountId, beNew, playTime, instCountry, packageName, apiLevel, groupNames);
                }
                configJson = PrefsStore.getString(context, AdsConsentKeys.ABT_CONFIG_KEY_DEFAULT);
                params.put("__abt_config", "a");
                expiredKey = AdsConsentKeys.EXPIRE_KEY_A;
            } else {
                params.put("__abt_config", "b");
                expiredKey = AdsConsentKeys.EXPIRE_KEY_B;
            }
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    String returnData = OpenTextHandle.decodeText(configJson, null);
                    JSONObject body = new JSONObject(returnData);
                    // Handles both a full response wrapped in data and a bare map keyed by
                    // placement id.
                    if (body.has(AdsConsentKeys.KEY_DATA)) {
                        body = body.optJSONObject(AdsConsentKeys.KEY_DATA);
                    }
                    if (body.has(placementId)) {
                        config = body.optJSONObject(placementId);
                    }
                } catch (Throwable ex) {
                }
            } else {
                params.put("__abt_config", "");
                expiredKey = AdsConsentKeys.EXPIRE_KEY_NONE;
            }
            // 如果配置缺失
            if (config == null && PrefsStore.isExpired(context, expiredKey)) {
                PrefsStore.saveLong(context, expiredKey, System.currentTimeMillis());
                AdInfoReporter.create().withReportKey("_NEW_ABT_E").addHashParams(params).saveParams(false);
            }
        } catch (Throwable e) {
        }
        // Null when the placement is absent, no cache exists, or decoding or parsing throws.
        return config;
    }
}
