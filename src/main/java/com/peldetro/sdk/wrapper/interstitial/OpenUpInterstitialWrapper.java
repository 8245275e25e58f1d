/*
 * Wraps one interstitial placement: it resolves the placement's ad-config entry, asks the matching
 * AdLoader for an ad, and shows that ad while passing ad events to the app's listener and to
 * reporting. load() checks readiness at once; if the ad is not ready, it starts loadCheckTask,
 * which polls checkReady every 3000 ms and calls back on the main thread. isReady() and show()
 * both go through checkReady, which keeps a found ad in currentAd for up to 5000 ms. show() posts
 * the display to the main thread and arms openTimeoutTask; the lazily built internal
 * AdEventListener cancels that task and cleans up on open, open failure or close. Shared fields
 * such as currentAd, requestId, isShowing and openFailed carry state between these steps.
 */
package com.peldetro.sdk.wrapper.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.StoragePaths;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.InterstitialAdUnit;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.adcontrol.AdFrequencyHelper;
import com.peldetro.sdk.adcontrol.FrequencyCap;
import com.peldetro.sdk.adload.AdLoadManager;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.click.ClickTracker;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;
import com.peldetro.sdk.wrapper.activity.OpenUpInterstitialDialogActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenUpInterstitialWrapper {
    /**
     * Serves three roles: how long checkReady trusts a cached ad, the base of the 3000 ms poll
     * delay (5000 * 3 / 5), and the 15000 ms step (3 * 5000) added to loadIntervalMs.
     */
    private static final int LOAD_INTERVAL_MS = 5000;
    /**
     * Bounds polling: load() seeds loadRetryCount with 1, so the task re-schedules while the
     * pre-increment count is 1 to 19 and gives up on the 20th run, about 60 s after load().
     */
    private static final int MAX_RETRY_TIMES = 20;
    /**
     * Used as a rate limit in checkLoadFrequency: more than 15 calls per second inside the current
     * window counts as a burst.
     */
    private static final int MAX_RETRY_DELTA = 15;
    /**
     * Delay before openTimeoutTask fires when the ad neither opens, fails nor closes.
     */
    private static final int SHOW_TIMEOUT = 5000;
    /**
     * A second show() within 2500 ms of the last one is ignored while isShowing is still set.
     */
    private static final int SHOW_INTERVAL = 2500;
    /**
     * Held weakly so the wrapper does not keep an Activity alive; get() can therefore return null,
     * and that null goes straight to loadAd.
     */
    private WeakReference<Context> contextRef;
    private String placementId;
    /**
     * Copied from the ad each time checkReady finds one, and attached to every report for the
     * current show.
     */
    private String requestId;
    private boolean isShowing;
    private long lastShowTime;
    /**
     * Zero means no poll is running; load() sets it to 1 when starting a poll, and loadCheckTask
     * resets it to 0 on success or give-up.
     */
    private AtomicInteger loadRetryCount = new AtomicInteger(0);
    protected OpenUpInterstitialLoadCallback loadCallback;
    private BaseAdAdapter currentAd;
    private OpenUpInterstitialAdListener adListener;
    private AdEventListener internalAdListener;
    /**
     * Set when the open failed or timed out, so onAdClosed skips the close report and the
     * remove-ads dialog.
     */
    private boolean openFailed;
    /**
     * Guards reportShowEnd so that a show produces at most one open-failed report, even if both
     * onAdOpenFailed and openTimeoutTask fire.
     */
    private boolean pendingCloseReport;
    /**
     * Start of the current load-frequency window; zero until the first checkLoadFrequency call.
     */
    private long lastLoadCallTime;
    private int loadCallCount;
    /**
     * Length of the load-frequency window; it grows by 15000 ms each time checkLoadFrequency
     * detects a burst, e.g. from 5000 to 20000 after the first.
     */
    private int loadIntervalMs = 5000;
    private AdLoader<BaseAdAdapter> adProvider;
    private InterstitialAdUnit placement;
    /**
     * Start of the isReady rate window; showing an ad clears it to zero so the next isReady starts
     * a fresh count.
     */
    private long lastIsReadyTime;
    private int isReadyCallCount;
    /**
     * Time the current ad was obtained from the loader; zero means checkReady applies no age limit
     * to currentAd.
     */
    private long adLoadedTime;
    /**
     * Caps the missing-placement report in findPlacement at three per wrapper.
     */
    private int placementRetryCount;

    /**
     * Polls readiness without the frequency check and with autoLoad false; because this runs on a
     * worker thread, the callback is posted to the main thread. Example: the first run comes 3000
     * ms after load(); if the ad never becomes ready, runs 1 to 19 re-schedule and the 20th
     * reports onLoadFailed.
     */
    private SafeRunnable loadCheckTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // Reads loadCallback on each run, so a later load() that replaces the callback
            // redirects the result of a poll already in flight.
            if (checkReady(true, false) && loadCallback != null) {
                SdkLog.info("OpenUpInterstitialLoadCallback, onLoadSuccessed");
                loadRetryCount.set(0);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadCallback.onLoadSuccessed(placementId);
                    }
                });
            } else if (loadRetryCount.getAndAdd(1) < MAX_RETRY_TIMES) {
                ThreadUtils.runOnWorkerThreadDelayed(loadCheckTask, LOAD_INTERVAL_MS * 3 / 5);
            } else {
                SdkLog.warning("OpenUpInterstitialLoadCallback, onLoadFailed");
                loadRetryCount.set(0);
                if (loadCallback != null) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCallback.onLoadFailed(placementId);
                        }
                    });
                }
            }
        }
    });

    /**
     * The Activity becomes the context handed to the loader; construction only stores it and the
     * placement id.
     */
    public OpenUpInterstitialWrapper(Activity activity, String placementId) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.contextRef = new WeakReference<>(activity);
        this.placementId = placementId;
    }

    @Deprecated
    public OpenUpInterstitialWrapper(Context context, String placementId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (!(context instanceof Activity)) {
            context = OpenUpSDK.getContext();
        }
        this.contextRef = new WeakReference<>(context);
        this.placementId = placementId;
    }

    public void load(OpenUpInterstitialLoadCallback listener) {
        // The callback is stored before the null check, so passing null also clears an earlier
        // callback that a running poll would use.
        loadCallback = listener;

        if (loadCallback == null) {
            SdkLog.error("OpenUpInterstitialLoadCallback, 不要传入null");
            return;
        }

        // checkLoadFrequency runs on every load() call, so it both counts this call and decides
        // the autoLoad flag handed to the loader.
        if (checkReady(true, checkLoadFrequency(true))) {
            if (loadCallback != null) {
                // Unlike the polled path, an immediate success is reported synchronously on the
                // caller's thread.
                loadCallback.onLoadSuccessed(placementId);
            }

            // A poll started by an earlier load() is no longer needed once the ad is ready, so it
            // is cancelled and the counter cleared.
            if (loadRetryCount.get() > 0) {
                loadRetryCount.set(0);
                ThreadUtils.removeWorkerCallbacks(loadCheckTask);
            }
            return;
        }

        // Only one poll runs at a time; while one is in progress, a repeat load() just swaps the
        // callback.
        if (loadRetryCount.get() == 0) {
            loadRetryCount.set(1);
            // Removing before posting keeps a stale queued instance from running alongside the new
            // one.
            ThreadUtils.removeWorkerCallbacks(loadCheckTask);
            ThreadUtils.runOnWorkerThreadDelayed(loadCheckTask, LOAD_INTERVAL_MS * 3 / 5);
        }
    }

    /**
     * 判断广告是否已经准备好
     */
    public boolean isReady() {
        // Readiness first requires external storage to be ready and canShowAd() to allow a show;
        // only then is the loader consulted, with frequency caps applied.
        boolean check = StoragePaths.isExternalStorageReady(AppContextHolder.getContext());
        if (check && !AdConfigManager.getInstance().canShowAd()) {
            check = false;
        }

        if (check) {
            check = checkReady(false, checkLoadFrequency(false));
        }

        // The rest counts isReady calls and, when they come too often, turns the AdConfigStore
        // flag off; with the flag off, reportIsReadyEvent sends nothing.
        if (AdConfigStore.getInstance().isAdsEnabled()) {
            if (lastIsReadyTime == 0) {
                lastIsReadyTime = System.currentTimeMillis();
                isReadyCallCount = 1;
            } else {
                isReadyCallCount++;
                // Example: 61 calls within 3 s push the count above 60 while the window is under 5
                // s, so the flag is cleared. 80 calls over 6 s is 13.3 per second, above 10, so it
                // is cleared too. 40 calls over 6 s is 6.7 per second, and the event is reported.
                boolean frequencyValid = System.currentTimeMillis() - lastIsReadyTime > 5000;
                if (frequencyValid || isReadyCallCount > 60) {
                    if (!frequencyValid) {
                        AdConfigStore.getInstance().setAdsEnabled(false);
                        SdkLog.error("WARNING: isready() was called too frequently, will close isready log.");
                        SdkLog.error("WARNING: more than " + isReadyCallCount + " times was called in " + ((System.currentTimeMillis() - lastIsReadyTime) / 1000.0f));
                        // When throttled, the readiness result is still returned but no event is
                        // reported.
                        return check;
                    } else {
                        long duration = System.currentTimeMillis() - lastIsReadyTime;
                        if (duration > 1000 && (isReadyCallCount * 1000.0f / duration > 10)) {
                            AdConfigStore.getInstance().setAdsEnabled(false);
                            SdkLog.error("WARNING: isready() was called too frequently, will close isready log.");
                            SdkLog.error("WARNING: more than " + isReadyCallCount + " times was called in " + (duration / 1000));
                            return check;
                        }
                    }
                }
            }
            reportIsReadyEvent(false, check, null);
        }

        return check;
    }

    /**
     * ignoreFrequency skips AdFrequencyHelper.canShow; autoLoad is passed unchanged as the third
     * argument of loadAd. Any throwable yields false instead of propagating.
     */
    private boolean checkReady(boolean ignoreFrequency, boolean autoLoad) {
        try {
            // A cached, available ad returns true without the placement or frequency checks, as
            // long as it is under 5000 ms old or has no recorded load time.
            if (currentAd != null && currentAd.isAvailable()) {
                if (adLoadedTime > 0 && System.currentTimeMillis() - adLoadedTime > LOAD_INTERVAL_MS) {
                    adLoadedTime = 0;
                    currentAd = null;
                } else {
                    return true;
                }
            }
            // The placement is re-resolved on every call that reaches this point, so config
            // changes apply without rebuilding the wrapper.
            findPlacement();

            if (placement == null) {
                return false;
            }

            FrequencyCap frequencyCap = placement.getFrequencyCap();

            if (frequencyCap != null) {
                // No interstitial is offered until the cap's interval has passed since
                // AdConfigManager.getInitTime(); e.g. with a 30000 ms interval, a call 10 s after
                // init returns false.
                long elapsed = System.currentTimeMillis() - AdConfigManager.getInitTime();
                if (elapsed < frequencyCap.getIntervalMs()) {
                    SdkLog.info("插屏广告" + placementId + " isReady return false, not time to show");
                    return false;
                }
            }


            // nextKey stays null when the placement has no frequency cap.
            String nextKey = frequencyCap == null ? null : frequencyCap.getNextKey();
            adProvider = AdLoaderRegistry.findLoader(placement);

            if (adProvider == null) {
                return false;
            }

            // Overwrites currentAd, so an unsuccessful lookup drops any previous ad reference
            // here.
            currentAd = adProvider.loadAd(contextRef.get(), nextKey, autoLoad);
            boolean result = currentAd != null && currentAd.isAvailable() && currentAd.isReady();

            if (!ignoreFrequency) {
                result = result && AdFrequencyHelper.canShow(placement);
            }

            // Only a fully valid ad is kept, so a non-null currentAd after this method means a
            // ready ad.
            if (!result) {
                currentAd = null;
            }

            if (currentAd != null) {
                requestId = currentAd.getRequestId();
                // Starts the 5000 ms trust period that the cache branch above checks.
                adLoadedTime = System.currentTimeMillis();
            }
            SdkLog.info("插屏广告" + placementId + " isReady return " + result);

            return result;
        } catch (Throwable throwable) {
            SdkLog.info("插屏广告" + placementId + " isReady return false, exception happened");
            return false;
        }
    }

    /**
     * Builds and sends the is-ready event. The display name is URL-encoded with the charset name
     * in ConfigKeys.quinaryKey08, and any exception is swallowed so reporting never affects the
     * result.
     */
    private void reportIsReadyEvent(boolean isFirstTime, boolean success, String errMsg) {
        if (isFirstTime || !AdConfigStore.getInstance().isAdsEnabled()) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            params.put(AdsConsentKeys.PLACEMENT_ID, placementId);
            params.put(AdsConsentKeys.READY_RESULT, success ? "1" : "0");

            // Ad id and request id are sent only for a positive result with a current ad.
            if (success && currentAd != null) {
                if (currentAd.getConfig() != null && currentAd.getConfig().displayName != null) {
                    String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                    params.put(AdsConsentKeys.AD_ID, adIdEncode);
                }
                params.put(AdsConsentKeys.REQUEST_ID, requestId);
            }

            if (!TextUtils.isEmpty(errMsg)) {
                params.put(ConfigKeys.secondaryKey04, errMsg);
            }

            AdInfoReporter.create()
                    .withReportKey(AdsConsentKeys.EVENT_IS_READY)
                    .addHashParams(params)
                    .report();
        } catch (Throwable e) {
            //do nothing
        }

    }

    /**
     * Returns true when a new frequency window starts, which lets the loader auto-load; calls
     * inside a running window return false. Example: with a 5000 ms window, 10 calls in 600 ms
     * give 1000*10/600 = 16 > 15, so the window grows to 20000 ms and restarts with a count of 1.
     */
    private boolean checkLoadFrequency(boolean fromLoad) {
        if (lastLoadCallTime == 0) {
            lastLoadCallTime = System.currentTimeMillis();
            loadCallCount = 1;
            return true;
        }

        long timeSpan = System.currentTimeMillis() - lastLoadCallTime;
        if (timeSpan > loadIntervalMs) {
            lastLoadCallTime = System.currentTimeMillis();
            loadCallCount = 1;
            return true;
        }

        loadCallCount++;
        // The 500 ms floor keeps a few quick calls from producing a huge rate from a tiny time
        // span.
        if (timeSpan > 500 && 1000 * loadCallCount / timeSpan > MAX_RETRY_DELTA) {
            // Restarting the window here means the longer interval is measured from this burst.
            loadIntervalMs += 3 * LOAD_INTERVAL_MS;
            lastLoadCallTime = System.currentTimeMillis();
            SdkLog.error("OpenUpRewardVideoWrapper WARNING: you call load() more than " + loadCallCount + " times during " + timeSpan + " ms.");
            if (fromLoad) {
                SdkLog.error("OpenUpRewardVideoWrapper WARNING: don't call load() so frequently!");
            } else {
                SdkLog.error("OpenUpRewardVideoWrapper WARNING: don't call isReady() so frequently!");
            }
            loadCallCount = 1;
        }
        return false;
    }

    /**
     * Lookup order is the default placement name when AdConfigManager.isDefaultConfig is set,
     * otherwise this placementId; if that yields nothing, the fallback placement name is tried.
     * Each key is the interstitial format prefix joined with "_" to the name.
     */
    private void findPlacement() {
        String key;
        if (AdConfigManager.isDefaultConfig) {
            //默认插屏
            key = AdFormat.INTERSTITIAL + "_" + AdsConsentKeys.DEFAULT_PLACEMENT_NAME;
            placement = AdConfigManager.getInstance().getInterstitialConfig(key);
        } else {
            key = AdFormat.INTERSTITIAL + "_" + placementId;
            placement = AdConfigManager.getInstance().getInterstitialConfig(key);
        }
        if (placement == null) {
            SdkLog.debugInfo("OpenUPInterstitialWrapper not found AD placement: " + placementId + ", will check default config.");
            key = ((AdFormat.INTERSTITIAL + "_" + AdsConsentKeys.FALLBACK_PLACEMENT_NAME));
            placement = AdConfigManager.getInstance().getInterstitialConfig(key);
        }
        // placement stays null in this case, so checkReady returns false; the report and error log
        // are limited to three occurrences.
        if (placement == null && placementRetryCount < 3) {
            placementRetryCount++;
            Map<String, String> params = new HashMap<>();
            params.put(AdsConsentKeys.AD_FORMAT_KEY, AdsConsentKeys.AD_FORMAT_VALUE);
            params.put(AdsConsentKeys.PLACEMENT_ID, placementId);

            AdInfoReporter.create()
                    .withReportKey(AdsConsentKeys.EVENT_PLACEMENT_MISSING)
                    .addHashParams(params)
                    .report();
            SdkLog.error("OpenUPInterstitialWrapper not found any AD placement:" + placementId + ", please check your ad-config. ");
            if (OnlineReporter.isEnabled()) {
                EventTracker.onLoadFail(false, placementId, null, placementId + " is not exist, can't load any ad.", null);
            }
        }
    }

    /**
     * IL 插屏广告展示
     */
    public void reportILDidShow(String msg) {
        // Forwards to EventTracker with the placement id; the ad's display name and requestId are
        // added only when an ad with a config is held, and the click and close variants below
        // follow the same rule.
        EventTracker.onInterstitialPluginShowDid(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, msg, currentAd != null && currentAd.getConfig() != null ? requestId : null);
    }

    /**
     * IL 插屏广告点击
     */
    public void reportILDidClick(String msg) {
        EventTracker.onInterstitialPluginClick(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, msg, currentAd != null && currentAd.getConfig() != null ? requestId : null);
    }

    /**
     * IL 插屏广告关闭
     */
    public void reportILDidClose(String msg) {
        EventTracker.onInterstitialPluginClose(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, msg, currentAd != null && currentAd.getConfig() != null ? requestId : null);
    }

    public void setUpInterstitialAdListener(OpenUpInterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        // A show that started less than 2500 ms ago and is still marked as showing blocks this
        // call; after that time a new show is allowed even if isShowing was never cleared.
        if (isShowing && System.currentTimeMillis() - lastShowTime < SHOW_INTERVAL) {
            SdkLog.error("IL Ad is showing now, please wait a moment.");
            return;
        }
        // Showing goes ahead when no interval is configured (getIntervalMs() <= 0) or canShowAd()
        // permits it; otherwise the call does nothing.
        if (AdConfigManager.getInstance().getIntervalMs() <= 0 || AdConfigManager.getInstance().canShowAd()) {
            showWhenReady();
        }
    }

    private void showWhenReady() {
        // Asks the loader without frequency caps and with autoLoad false; if the ad is not ready,
        // the call ends silently.
        if (!checkReady(true, false)) {
            return;
        }

        // The display runs on the main thread, where currentAd is checked again because it may
        // have been cleared in between.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (currentAd != null) {
                        if (AdConfigStore.getInstance().isAdsEnabled()) {
                            // Clears the isReady rate window so the next isReady call starts
                            // counting afresh.
                            lastIsReadyTime = 0;
                            isReadyCallCount = 0;
                        }
                        SdkLog.debugInfo("OpenUPInterstitialWrapper 插屏广告" + placementId + "展示, 联盟：" + currentAd.getConfig().network);
                        // Stamps the placement id onto the ad's config before showing.
                        currentAd.getConfig().adId = placementId;

                        final Context context = OpenUpSDK.getContext();
                        // When privacy consent still has to be asked, the notice Activity is
                        // started and recordShow waits for the user's answer; accepting and
                        // declining both continue to the show and store the chosen status.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
                        // Activity.
                        if (AccessPrivacyInfoManager.isPrivacyInfoNeedAsk(context)) {
                            OpenUpAccessPrivacyInfoNotifyActivity.setCallback(new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
                                @Override
                                public void onAccessPrivacyInfoAccepted() {
                                    recordShow();
                                    OpenUpSDK.updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                                }

                                @Override
                                public void onAccessPrivacyInfoDefined() {
                                    recordShow();
                                    OpenUpSDK.updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                                }
                            });
                            Intent i = new Intent(context, OpenUpAccessPrivacyInfoNotifyActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } else {
                            recordShow();
                        }
                    } else {
                        SdkLog.warning("插屏广告" + placementId + "没有达到显示条件");
                    }
                } catch (Throwable throwable) {
                    // do nothing
                }
            }
        });
    }

    /**
     * Sends the show and priority reports, marks the showing key, arms openTimeoutTask, sets the
     * state flags, attaches the internal listener and calls showAd. It then records the show for
     * frequency capping and tells the loader. Each report is wrapped so that a failure there
     * cannot stop the show.
     */
    private void recordShow() {
        if (currentAd != null) {
            try {
                Map<String, String> params = new HashMap<>();
                if (currentAd != null && currentAd.getConfig() != null && currentAd.getConfig().displayName != null) {
                    String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                    params.put(AdsConsentKeys.AD_ID, adIdEncode);
                }
                params.put(AdsConsentKeys.PLACEMENT_ID, placementId);
                params.put(AdsConsentKeys.REQUEST_ID, requestId);
                String networks = joinNetworkNames();
                params.put(AdsConsentKeys.NETWORK_NAMES, networks);
                AdInfoReporter.create()
                        .withReportKey(AdsConsentKeys.EVENT_SHOW)
                        .addHashParams(params)
                        .report();
            } catch (Throwable t) {
            }

            try {
                Map<String, String> tags = new HashMap<>();
                if (currentAd != null && currentAd.getConfig() != null && currentAd.getConfig().displayName != null) {
                    String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                    tags.put(AdsConsentKeys.AD_ID, adIdEncode);
                }
                tags.put(AdsConsentKeys.PRIORITY, currentAd.getPriority() + "");
                tags.put(AdsConsentKeys.PLACEMENT_ID, placementId);
                tags.put(AdsConsentKeys.REQUEST_ID, requestId);
                AdInfoReporter.create()
                        .withReportKey(AdsConsentKeys.EVENT_SHOW_PRIORITY)
                        .addHashParams(tags)
                        .report();
            } catch (Throwable e) {
            }

            AdLoadManager.getInstance().setShowingKey(currentAd.getConfig().getAdKey());
            // Armed before showAd so that an ad which never opens is still closed out after 5000
            // ms; onAdOpened, onAdOpenFailed and onAdClosed remove it.
            ThreadUtils.runOnMainThreadDelayed(openTimeoutTask, SHOW_TIMEOUT);
            // Clears the app status flags that openTimeoutTask later reads, so a zero there means
            // nothing set them after this show began.
            AdConfigManager.getInstance().resetAppStatusFlags();

            if (OnlineReporter.isEnabled()) {
                EventTracker.onInterstitialShowWill(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, AdsConsentKeys.SHOW_WILL_LABEL + ", " + (currentAd == null || currentAd.getConfig() == null ? null : currentAd.getConfig().displayName), currentAd != null && currentAd.getConfig() != null ? requestId : null);
            }

            // These flags are set before showAd because an adapter may call back synchronously,
            // and the callbacks read them.
            pendingCloseReport = true;
            openFailed = false;
            this.isShowing = true;
            lastShowTime = System.currentTimeMillis();
            // The listener is attached before showAd so that no early event is missed.
            currentAd.setListener(getInternalAdListener());
            currentAd.showAd();

            AdFrequencyHelper.recordShown(placement);
            if (adProvider != null) {
                adProvider.showAd(currentAd, requestId);
            }
        }
    }

    /**
     * Joins the loader's cached ids with "|||"; e.g. {a, b} builds "|||a|||b", and cutting the
     * leading separator gives "a|||b". The order follows HashSet iteration, and an empty set
     * yields "".
     */
    private String joinNetworkNames() {
        HashSet<String> adNetworkNames = adProvider.getCachedIds();
        StringBuilder networkNames = new StringBuilder();
        for (String adNetworkName : adNetworkNames) {
            networkNames.append("|||").append(adNetworkName);
        }
        if (networkNames.length() < 3) {
            return "";
        }
        return networkNames.substring(3);
    }


    /**
     * Destroys the held ad and clears the reference even if the adapter's destroy throws; a null
     * ad makes this a no-op.
     */
    public void destroy() {
        if (currentAd == null) {
            return;
        }
        try {
            currentAd.destroy();
        } catch (Throwable e) {

        } finally {
            currentAd = null;
        }
    }

    /**
     * Created once and reused for every show, so all callbacks read the wrapper's current fields
     * rather than values captured at show time.
     */
    private AdEventListener getInternalAdListener() {
        if (internalAdListener == null) {
            internalAdListener = new AdEventListener() {
                @Override
                public void onAdOpened() {
                    SdkLog.debugInfo("OpenUPInterstitialWrapper onAdOpened: " + placementId);
                    // Opening settles the show, so the timeout must not close it again.
                    ThreadUtils.removeMainCallbacks(openTimeoutTask);

                    // App callbacks are posted to the main thread, whichever thread the adapter
                    // calls from.
                    ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onDisplayed();
                            }
                        }
                    }));

                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onInterstitialShowDid(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, AdsConsentKeys.DISPLAYED_DETAIL_PREFIX + (adListener != null), currentAd != null && currentAd.getConfig() != null ? requestId : null);
                    }

                    try {
                        Map<String, String> params = new HashMap<>();
                        if (currentAd != null && currentAd.getConfig() != null) {
                            if (currentAd.getConfig().displayName != null) {
                                String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                                params.put(AdsConsentKeys.AD_ID, adIdEncode);
                            }
                        }
                        params.put(AdsConsentKeys.PLACEMENT_ID, placementId);
                        params.put(AdsConsentKeys.REQUEST_ID, requestId);
                        AdInfoReporter.create()
                                .withReportKey(AdsConsentKeys.EVENT_OPENED)
                                .addHashParams(params)
                                .report();
                    } catch (Throwable t) {
                        SdkLog.errorMessage(t.getMessage());
                    }
                }

                @Override
                public void onAdOpenFailed(String errorMessage) {
                    // A failure is turned into a close: the one-shot open-failed report is sent,
                    // openFailed is set, and onAdClosed is posted so the shared cleanup runs
                    // without the close report.
                    isShowing = false;
                    SdkLog.debugInfo("OpenUPInterstitialWrapper onAdOpenFail: " + placementId + ", message: " + errorMessage);
                    ThreadUtils.removeMainCallbacks(openTimeoutTask);

                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onInterstitialShowDid(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, AdsConsentKeys.OPEN_FAILED_DETAIL_PREFIX + (adListener != null), currentAd != null && currentAd.getConfig() != null ? requestId : null);
                    }

                    try {
                        reportShowEnd(errorMessage);
                    } catch (Throwable t) {
                        SdkLog.errorMessage(t.getMessage());
                    }

                    openFailed = true;
                    ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            AdEventListener listener = getInternalAdListener();
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }
                    }));
                }

                @Override
                public void onAdRewarded() {

                }

                @Override
                public void onAdClicked() {
                    SdkLog.debugInfo("OpenUPInterstitialWrapper onAdClicked: " + placementId);

                    ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onClicked();
                            }
                        }
                    }));

                    // Clicks are recorded with ClickTracker only when
                    // AdConfigManager.autoLoadEnabled is set.
                    if (AdConfigManager.getInstance().autoLoadEnabled && currentAd != null) {
                        String adKey = currentAd.getConfig().getAdKey();
                        String displayName = currentAd.getConfig().displayName;
                        ClickTracker.getInstance().recordClick(adKey, requestId, displayName);
                    }

                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onInterstitialShowClick(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, AdsConsentKeys.CLICK_DETAIL_PREFIX + (adListener != null), currentAd != null && currentAd.getConfig() != null ? requestId : null);
                    }

                    try {
                        Map<String, String> params = new HashMap<>();
                        if (currentAd != null && currentAd.getConfig() != null && currentAd.getConfig().displayName != null) {
                            String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                            params.put(AdsConsentKeys.AD_ID, adIdEncode);
                        }
                        params.put(AdsConsentKeys.PLACEMENT_ID, placementId);
                        params.put(AdsConsentKeys.REQUEST_ID, requestId);
                        AdInfoReporter.create()
                                .withReportKey(AdsConsentKeys.EVENT_CLICKED)
                                .addHashParams(params)
                                .report();
                    } catch (Throwable t) {
                        //do nothing
                    }
                }

                @Override
                public void onAdClosed() {
                    // Shared by normal closes, open failures and timeouts. It clears the showing
                    // key and the pending timeout, tells the app, reports only a real close,
                    // destroys the ad and re-initialises the loader.
                    isShowing = false;
                    SdkLog.debugInfo("OpenUPInterstitialWrapper onAdClosed: " + placementId + ", isOpenFailed: " + openFailed);
                    AdLoadManager.getInstance().setShowingKey(null);
                    ThreadUtils.removeMainCallbacks(openTimeoutTask);

                    try {

                        final Context context = OpenUpSDK.getContext().getApplicationContext();
                        ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (adListener != null) {
                                    adListener.onClosed();
                                }
                            }
                        }));

                        if (!openFailed) {
                            if (OnlineReporter.isEnabled()) {
                                EventTracker.onInterstitialShowClose(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, "InterstitialAd onClosed() is called: " + (adListener != null), currentAd != null && currentAd.getConfig() != null ? requestId : null);
                            }

                            // The dialog Activity starts at most once per calendar day, and only
                            // when the placement's isClosed() is true; the time of the last start
                            // is stored under "show_ad_remove_msg" and checked with
                            // DateUtils.isToday.
                            if (contextRef != null &&
                                    placement != null &&
                                    placement.isClosed() &&
                                    !DateUtils.isToday(PrefsStore.getLong(context, "show_ad_remove_msg"))) {
                                PrefsStore.saveLong(context, "show_ad_remove_msg", System.currentTimeMillis());
                                Intent intent = new Intent(context, OpenUpInterstitialDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                            try {
                                Map<String, String> params = new HashMap<>();
                                if (currentAd != null && currentAd.getConfig() != null && currentAd.getConfig().displayName != null) {
                                    String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                                    params.put(AdsConsentKeys.AD_ID, adIdEncode);
                                }
                                params.put(AdsConsentKeys.PLACEMENT_ID, placementId);
                                params.put(AdsConsentKeys.REQUEST_ID, requestId);
                                AdInfoReporter.create()
                                        .withReportKey(AdsConsentKeys.EVENT_CLOSED)
                                        .addHashParams(params)
                                        .report();
                            } catch (Throwable t) {
                                //do nothing
                            }
                        }
                        // Destroying here means the next isReady or show must fetch a new ad.
                        destroy();

                        // Loader init is posted to a worker thread with no delay, so it does not
                        // run inside this callback.
                        if (adProvider != null && contextRef != null && contextRef.get() != null) {
                            ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adProvider.init(contextRef.get());
                                }
                            }, 0);
                        }
                    } catch (Throwable e) {
                    }
                }
            };
        }
        return internalAdListener;
    }

    /**
     * Fires SHOW_TIMEOUT after recordShow when no open, failure or close has arrived. It clears
     * the showing key, sends the one-shot open-failed report, sets openFailed and posts
     * onAdClosed, then destroys the ad if it is still busy.
     */
    private SafeRunnable openTimeoutTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            int appStatus = AdConfigManager.getInstance().getAppStatusFlags();
            SdkLog.debugInfo("OpenUPInterstitialWrapper mOpenFailRunnable run, appStatus:" + appStatus);
            AdLoadManager.getInstance().setShowingKey(null);

            // The will-show failure event is sent only when the app status flags are still zero,
            // meaning nothing set them after recordShow reset them.
            if (appStatus == 0 && OnlineReporter.isEnabled()) {
                EventTracker.onInterstitialShowWill(placementId, currentAd != null && currentAd.getConfig() != null ? currentAd.getConfig().displayName : null, "Failed, no ad activity showed in past 4 seconds" + ", appStatus:" + appStatus, currentAd != null && currentAd.getConfig() != null ? requestId : null);
            }
            reportShowEnd("No ad activity showed in past 4 seconds");
            openFailed = true;

            ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    AdEventListener listener = getInternalAdListener();
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            }));

            // adLoadedTime is cleared together with the ad so that checkReady does not treat a
            // stale time as current.
            if (currentAd != null && currentAd.isBusy()) {
                currentAd.destroy();
                currentAd = null;
                adLoadedTime = 0;
            }
        }
    });

    /**
     * Sends at most one open-failed report per show: recordShow sets pendingCloseReport, and the
     * first caller here clears it. Only the display-name encoding is guarded by its own try block.
     */
    private void reportShowEnd(String errorMessage) {
        if (!pendingCloseReport) {
            return;
        }
        pendingCloseReport = false;
        Map<String, String> params = new HashMap<>();
        try {
            if (currentAd != null && currentAd.getConfig() != null) {
                if (currentAd.getConfig().displayName != null) {
                    String adIdEncode = URLEncoder.encode(currentAd.getConfig().displayName, ConfigKeys.quinaryKey08);
                    params.put(AdsConsentKeys.AD_ID, adIdEncode);
                }
            }
        } catch (Exception e) {
        }
        params.put(AdsConsentKeys.PLACEMENT_ID, placementId);
        params.put(AdsConsentKeys.REQUEST_ID, requestId);
        params.put(AdsConsentKeys.ERROR_MESSAGE, errorMessage);
        AdInfoReporter.create()
                .withReportKey(AdsConsentKeys.EVENT_OPEN_FAILED)
                .addHashParams(params)
                .report();
    }

}
