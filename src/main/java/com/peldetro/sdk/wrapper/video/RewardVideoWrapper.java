/*
 * Runs one rewarded-video slot from start to end: it looks up the slot's ad-unit config, gets a
 * ready adapter from an ad loader, shows it, and turns the adapter's lifecycle events into reward,
 * no-reward and closed callbacks on the app's listener, sending analytics events along the way.
 * load(), isReady() and show() all go through peekAd, which keeps a ready adapter in pendingAd for
 * up to 5 seconds. show() moves that adapter to currentAd on the main thread, and onShowAd starts
 * it. During a show, adState records progress and is shared by the adapter listener, a 6-second
 * open-failure timer and a one-shot app-foreground listener that catches a return to the app with
 * no close event. When AdManager is started in debug mode, callbacks go to the doctor fields
 * instead of the normal ones.
 */
package com.peldetro.sdk.wrapper.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.StoragePaths;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.ads.AdManager;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.RewardVideoAdUnit;
import com.peldetro.sdk.adcontrol.AdFrequencyHelper;
import com.peldetro.sdk.adcontrol.FrequencyCap;
import com.peldetro.sdk.adload.AdLoadManager;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.stats.ClickRecorder;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardVideoWrapper {
    /**
     * Config of the adapter being shown, taken from currentAd in show(); getAdId prefers it over
     * currentAd's config, and show() writes the caller's slot id into its adId.
     */
    protected AdSourceSlot adInfo;
    /**
     * One-shot load callback: it is read and nulled before being invoked, so each load() call gets
     * at most one success or failure.
     */
    protected OpenUpRewardVideoLoadCallback loadCallback;

    /**
     * Adapter currently on screen; set by show(), and dropped on close, on open failure after
     * opening, on an abnormal return, on timeout while busy, or by destroy().
     */
    private BaseAdAdapter currentAd;
    /**
     * Adapter that peekAd found available and ready; it waits here until show() takes it or it
     * goes stale 5 seconds after adPeekTime.
     */
    private BaseAdAdapter pendingAd;
    private RewardVideoAdUnit videoAdUnit;
    private AdLoader<BaseAdAdapter> adLoader;
    private OpenUpRewardVideoAdListener adListener;
    /**
     * Used instead of adListener when AdManager is started in debug mode; most close paths null it
     * afterwards, so it must be set again for each show.
     */
    private OpenUpRewardVideoAdListener doctorAdListener;
    /**
     * Debug-mode counterpart of loadCallback, chosen by load() under the same AdManager check.
     */
    private OpenUpRewardVideoLoadCallback doctorLoadCallback;

    /**
     * Start of the isReady() rate window; 0 means no window is open. onShowAd resets it while the
     * ads-enabled flag is on.
     */
    private long firstIsReadyTime;
    private int isReadyCount;
    /**
     * lastShowTime and isShowing together block a second show() call within 6 seconds of the first
     * while a show is in progress.
     */
    private long lastShowTime;
    private boolean isShowing;
    /**
     * Set by onShowAd so that only one of the "opened" report (onAdOpened) or the failure report
     * (reportFailure) is sent for each show; whichever runs first clears it.
     */
    private boolean reportPending;

    private String adSlotId;
    private String placementName;
    /**
     * Caps the missing-config reports in resolvePlacement at three per wrapper; after that a
     * missing config only returns null.
     */
    private int configRetryCount;
    /**
     * Time pendingAd was cached. 0 disables the 5-second staleness check in peekAd.
     */
    private long adPeekTime;
    /**
     * loadCallCount, lastLoadCallTime and loadTimeoutMs form the shared throttle window of
     * checkLoadFrequency, used by both load() and isReady().
     */
    private int loadCallCount;
    private long lastLoadCallTime;
    /**
     * When the current show started, used to compute watched seconds at close; 0 means no timing
     * is running, and onAdClosed then counts 0 seconds.
     */
    private long showStartTime = 0L;
    /**
     * Request id of the adapter last shown, copied in onShowAd and attached to every report,
     * including those sent before the next show.
     */
    private String requestId = null;
    // 0 idle, 1 showing, 2 opened, 3 rewarded, 4 open failed, 5 closed
    private int adState = 0;
    /**
     * 0 means no load poll is scheduled. Otherwise it counts the polls made so far; load() and
     * loadCheckTask both read and reset it.
     */
    private AtomicInteger loadRetryCounter = new AtomicInteger(0);
    /**
     * Length of the throttle window in checkLoadFrequency. Each throttle adds 15000 ms, and
     * nothing in this class lowers it again.
     */
    private int loadTimeoutMs = 5000;

    // Polls for a ready ad every 3 seconds, up to 20 times, then reports the load result.
    private SafeRunnable loadCheckTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // Flags: skip the show-frequency check, and pass false as the loader's load-allowed
            // flag so the poll only asks for an ad that is already available.
            if (peekAd(true, false)) {
                SdkLog.debug("OpenUpRewardVideoLoadCallback, onLoadSuccessed");
                loadRetryCounter.set(0);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read then null the field before calling it, so a callback delivered here
                        // cannot be delivered again by load() or by a later poll.
                        OpenUpRewardVideoLoadCallback callback = loadCallback;
                        loadCallback = null;
                        if (callback != null) {
                            callback.onLoadSuccessed();
                        }
                        OpenUpRewardVideoLoadCallback doctorCallback = doctorLoadCallback;
                        doctorLoadCallback = null;
                        if (doctorCallback != null) {
                            doctorCallback.onLoadSuccessed();
                        }
                    }
                });
            } else if (loadRetryCounter.getAndAdd(1) < 20) {
                ThreadUtils.runOnWorkerThreadDelayed(loadCheckTask, 3000L);
            } else {
                SdkLog.warning("OpenUpRewardVideoLoadCallback, onLoadFailed");
                loadRetryCounter.set(0);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OpenUpRewardVideoLoadCallback callback = loadCallback;
                        loadCallback = null;
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                        OpenUpRewardVideoLoadCallback doctorCallback = doctorLoadCallback;
                        doctorLoadCallback = null;
                        if (doctorCallback != null) {
                            doctorCallback.onLoadFailed();
                        }
                    }
                });
            }
        }
    });

    /**
     * Only checks that an activity was given; the activity is not stored. The constructor is
     * protected, so instances come from subclasses or this package.
     */
    protected RewardVideoWrapper(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
    }

    /**
     * This and the next five methods forward plugin events to EventTracker with the current slot
     * id, the ad's display name from getAdId() and the request id of the last show.
     */
    public void reportPluginShow(String pluginName) {
        EventTracker.onRewardPluginShowWill(adSlotId, getAdId(), pluginName, requestId);
    }

    public void reportPluginShowDid(String pluginName) {
        EventTracker.onRewardPluginShowDid(adSlotId, getAdId(), pluginName, requestId);
    }

    public void reportRDRewardGiven(String pluginName) {
        EventTracker.onRewardPluginGiven(adSlotId, getAdId(), pluginName, requestId);
    }

    public void reportRDRewardCancel(String pluginName) {
        EventTracker.onRewardPluginNoReward(adSlotId, getAdId(), pluginName, requestId);
    }

    public void reportRDRewardClick(String pluginName) {
        EventTracker.onRewardPluginClick(adSlotId, getAdId(), pluginName, requestId);
    }

    public void reportRDRewardClose(String pluginName) {
        EventTracker.onRewardPluginClose(adSlotId, getAdId(), pluginName, requestId);
    }

    /**
     * Returns "" when neither adInfo nor currentAd's config is set; otherwise it returns the
     * config's displayName as stored.
     */
    private String getAdId() {
        String adDisplayName = "";
        if (adInfo != null) {
            adDisplayName = adInfo.displayName;
        } else if (currentAd != null && currentAd.getConfig() != null) {
            adDisplayName = currentAd.getConfig().displayName;
        }
        return adDisplayName;
    }

    /**
     * A null callback is rejected with a log, but only after it has replaced the stored one. A
     * second call while a poll is running replaces the earlier callback, which is then never
     * invoked.
     */
    public void load(OpenUpRewardVideoLoadCallback videoAdsCallback) {
        if (AdManager.isStarted() && AdManager.isDebugMode()) {
            doctorLoadCallback = videoAdsCallback;
            if (doctorLoadCallback == null) {
                SdkLog.error("OpenUpRewardVideoLoadCallback, mAdsDoctorCallback不要传入null");
                return;
            }
        } else {
            loadCallback = videoAdsCallback;
            if (loadCallback == null) {
                SdkLog.error("OpenUpRewardVideoLoadCallback, mAdsCallback不要传入null");
                return;
            }
        }
        
        // The throttle result becomes the loader's load-allowed flag. Calls that come too often
        // still succeed with an ad that is already available, but they do not let the loader start
        // a new load.
        boolean checkLimit = checkLoadFrequency(true);
        boolean peekResult = peekAd(true, checkLimit);
        // On immediate success the callbacks run on the caller's thread, not posted to the main
        // thread as they are in loadCheckTask.
        if (peekResult) {
            if (loadCallback != null) {
                loadCallback.onLoadSuccessed();
                loadCallback = null;
            }
            if (doctorLoadCallback != null) {
                doctorLoadCallback.onLoadSuccessed();
                doctorLoadCallback = null;
            }
            // Any poll still pending from an earlier load() is cancelled and the counter is
            // cleared.
            if (loadRetryCounter.get() > 0) {
                loadRetryCounter.set(0);
                ThreadUtils.removeWorkerCallbacks(loadCheckTask);
            }
        } else {
            // A new poll is started only when none is running. The task is removed first so it can
            // never be queued twice.
            if (loadRetryCounter.get() == 0) {
                loadRetryCounter.set(1);
                ThreadUtils.removeWorkerCallbacks(loadCheckTask);
                ThreadUtils.runOnWorkerThreadDelayed(loadCheckTask, 3000);
            }
        }
    }

    /**
     * Peeks with the show-frequency check on, so it can return false even when load() reports
     * success. The call also feeds the shared load throttle.
     */
    public boolean isReady() {
        boolean isReady;
        // When external storage is not ready, no peek is made and the result is false.
        boolean isCardReady = StoragePaths.isExternalStorageReady(AppContextHolder.getContext());
        if (isCardReady) {
            boolean checkLimit = checkLoadFrequency(false);
            isReady = peekAd(false, checkLimit);
        } else {
            isReady = isCardReady;
        }

        // Rate guard on isReady reporting, active while the AdConfigStore ads-enabled flag is on.
        // Example: 61 calls within 2 s makes the count exceed 60 and turns the flag off. After 5 s
        // the average rate is checked instead: 70 calls in 6000 ms gives 11.7 per second, above
        // 10, so the flag is also turned off. Once off, isReady no longer reports at all.
        if (AdConfigStore.getInstance().isAdsEnabled()) {
            if (firstIsReadyTime == 0) {
                firstIsReadyTime = System.currentTimeMillis();
                isReadyCount = 1;
            } else {
                isReadyCount++;
                boolean isReadyNormal = System.currentTimeMillis() - firstIsReadyTime > 5000;
                if (isReadyNormal || isReadyCount > 60) {
                    if (isReadyNormal) {
                        long duration = System.currentTimeMillis() - firstIsReadyTime;
                        // The rate is measured over the whole time since the window opened,
                        // because the window is only reset by onShowAd.
                        if (duration > 1000 && (isReadyCount * 1000.0f) / duration > 10) {
                            SdkLog.error("WARNING: isready() was called too frequently, will close isready log.");
                            SdkLog.error("WARNING: more than " + (isReadyCount) + " times was called in " + (duration / 1000));
                            AdConfigStore.getInstance().setAdsEnabled(false);
                            return isReady;
                        }
                    } else {
                        AdConfigStore.getInstance().setAdsEnabled(false);
                        SdkLog.error("WARNING: isready() was called too frequently, will close isready log.");
                        SdkLog.error("WARNING: more than " + (isReadyCount) + " times was called in " + ((System.currentTimeMillis() - firstIsReadyTime) / 1000.0f));
                        return isReady;
                    }
                }
            }

            // Reached only while the flag is on and the rate is within bounds; the isReady result
            // is reported without the cached marker.
            reportIsReady(false, isReady, null);
        }
        return isReady;
    }

    /**
     * Picks the primary or fallback placement based on AdConfigManager.isDefaultConfig and looks
     * up the config keyed "<format>_<placement>". It sets both videoAdUnit and placementName every
     * time it runs.
     */
    private void resolvePlacement() {
        if (AdConfigManager.isDefaultConfig) {
            String defaultKey = AdFormat.REWARDVIDEO + "_" + AdsConsentKeys.defaultPlacementPrimary;
            videoAdUnit = AdConfigManager.getInstance().getRewardVideoConfig(defaultKey);
            placementName = AdsConsentKeys.defaultPlacementPrimary;
        } else {
            String fallbackKey = AdFormat.REWARDVIDEO + "_" + AdsConsentKeys.defaultPlacementFallback;
            videoAdUnit = AdConfigManager.getInstance().getRewardVideoConfig(fallbackKey);
            placementName = AdsConsentKeys.defaultPlacementFallback;
        }
        // A missing config produces an analytics event, an error log and, when online reporting is
        // on, a load-fail event, but only for the first three misses.
        if (videoAdUnit == null && configRetryCount < 3) {
            configRetryCount++;
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(AdsConsentKeys.keyAdType, AdsConsentKeys.valueAdType);
            paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventConfigMissing).addHashParams(paramsMap).report();
            SdkLog.error("视频广告位" + placementName + "没有查询到有效配置，请稍后重试");
            if (OnlineReporter.isEnabled()) {
                EventTracker.onLoadFail(true, placementName,
                        null, placementName + " is not exist, can't load any ad.", null);
            }
        }
    }

    /**
     * skipFrequencyCheck is true from load(), show() and the poll, and false from isReady().
     * loadAllowed is passed to the loader. A fresh cached adapter short-circuits the rest, so the
     * config and the frequency cap are not checked again for it.
     */
    private boolean peekAd(boolean skipFrequencyCheck, boolean loadAllowed) {
        try {
            boolean canShow;
            if (pendingAd != null && pendingAd.isAvailable()) {
                boolean pendingAdFresh = true;
                // A cached adapter older than 5 s is dropped and a new lookup follows. For
                // example, cached at t=0 and peeked at t=6000 gives a fresh loader query.
                if (adPeekTime > 0 && System.currentTimeMillis() - adPeekTime > 5000) {
                    adPeekTime = 0;
                    pendingAd = null;
                    pendingAdFresh = false;
                }

                if (pendingAdFresh) {
                    canShow = true;
                    return canShow;
                }
            }

            resolvePlacement();
            if (videoAdUnit == null) {
                canShow = false;
                return canShow;
            }
            // The loader is looked up from the current config on every full peek. joinSetItems and
            // onAdClosed use the last one found.
            adLoader = AdLoaderRegistry.findLoader(videoAdUnit);
            canShow = true;
            // A unit that is not completed reports ready with no adapter at all; show() handles
            // that case by rewarding without playing anything.
            if (!videoAdUnit.isCompleted()) {
                SdkLog.debug("视频广告 isReady return " + canShow);
                return canShow;
            }
            // While the time since config init is shorter than the configured start delay for
            // reward video, each full peek initialises the loader.
            if (System.currentTimeMillis() - AdConfigManager.getInitTime() < AdConfigStore.getInstance().getStartDelay(AdFormat.REWARDVIDEO)) {
                adLoader.init(AppContextHolder.getContext());
            }

            FrequencyCap frequencyCap = videoAdUnit.getFrequencyCap();
            // The cap's interval is counted from config init, not from the last show. For example,
            // with a 30000 ms interval and init 10 s ago, the peek returns false.
            if (frequencyCap != null && System.currentTimeMillis() - AdConfigManager.getInitTime() < frequencyCap.getIntervalMs()) {
                canShow = false;
                SdkLog.debug("视频广告 isReady return " + canShow + ", not time to show");
                return canShow;
            }

            String nextUrl = frequencyCap != null ? frequencyCap.getNextVideoKey() : null;
            BaseAdAdapter loadedAd = adLoader.loadAd(AppContextHolder.getContext(), nextUrl, loadAllowed);
            // An adapter counts only when it is non-null, available and ready.
            canShow = loadedAd != null && loadedAd.isAvailable() && loadedAd.isReady() ? true : false;
            if (!skipFrequencyCheck && canShow) {
                if (!AdFrequencyHelper.canShow(videoAdUnit)) {
                    canShow = false;
                }
            }

            if (!canShow) {
                loadedAd = null;
            }

            if (loadedAd != null) {
                SdkLog.debugInfo("OpenUpRewardVideoWrapper peek成功， 联盟: " + loadedAd.getPlacementId());
            } else {
                SdkLog.debugInfo("OpenUpRewardVideoWrapper peek失败");
            }

            // Only a successful result is cached and timestamped. A failed peek leaves any earlier
            // pendingAd in place.
            if (loadedAd != null) {
                pendingAd = loadedAd;
                adPeekTime = System.currentTimeMillis();
            }

            SdkLog.debug("视频广告 isReady return " + canShow);
            return canShow;
        } catch (Throwable e) {
            SdkLog.debug("视频广告 isReady return false, exception happened");
            return false;
        }
    }

    /**
     * Sends nothing when isCached is true or the ads-enabled flag is off. The display name is
     * URL-encoded using the charset named by ConfigKeys.quinaryKey08, and exceptions are swallowed
     * so reporting cannot change isReady's result.
     */
    private void reportIsReady(boolean isCached, boolean canShow, String placement) {
        if (!isCached && AdConfigStore.getInstance().isAdsEnabled()) {
            try {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put(AdsConsentKeys.keyIsReady, canShow ? "1" : "0");
                if (canShow && pendingAd != null) {
                    AdSourceSlot adInfo = pendingAd != null && pendingAd.getConfig() != null ? pendingAd.getConfig() : null;
                    if (adInfo != null) {
                        String displayName = adInfo.displayName;
                        if (displayName != null) {
                            displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                            paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                        }
                    }
                    paramsMap.put(AdsConsentKeys.keyRequestId, requestId);
                }
                if (!TextUtils.isEmpty(placement)) {
                    paramsMap.put(ConfigKeys.secondaryKey04, placement);
                }
                AdInfoReporter.create().withReportKey(AdsConsentKeys.eventReportIsReady).addHashParams(paramsMap).report();
            } catch(Throwable throwable) {}
        }
    }

    /**
     * Returns true only for the first call and for calls after the window has expired. Other calls
     * return false, quietly unless the rate passes 15 per second after 500 ms. Example: the 10th
     * call at 600 ms gives 10000/600 = 16 (integer division), above 15, so the window grows from
     * 5000 to 20000 ms, restarts and logs a warning.
     */
    private boolean checkLoadFrequency(boolean fromLoad) {
        if (lastLoadCallTime == 0) {
            lastLoadCallTime = System.currentTimeMillis();
            loadCallCount = 1;
            return true;
        }else{
            long duration = System.currentTimeMillis() - lastLoadCallTime;
            // After the window expires it restarts with a count of 1. Because loadTimeoutMs only
            // grows, later windows stay longer.
            if (duration > loadTimeoutMs) {
                lastLoadCallTime = System.currentTimeMillis();
                loadCallCount = 1;
                return true;
            } else {
                loadCallCount++;
                if (duration <= 500 || (loadCallCount * 1000) / duration <= 15) {
                    return false;
                }

                loadTimeoutMs += 15000;
                lastLoadCallTime = System.currentTimeMillis();
                SdkLog.error("OpenUpRewardVideoWrapper WARNING: you call load() more than " + (loadCallCount) + " times during " + duration + " ms.");
                if (fromLoad) {
                    SdkLog.error("OpenUpRewardVideoWrapper WARNING: don't call load() so frequently!");
                } else {
                    SdkLog.error("OpenUpRewardVideoWrapper WARNING: don't call isReady() so frequently!");
                }
                loadCallCount = 1;
                return false;
            }
        }
    }

    /**
     * Like load(), this routes to the doctor field under debug mode. The normal adListener stays
     * set across shows, while the doctor one is cleared after closing.
     */
    public void setUpVideoAdListener(OpenUpRewardVideoAdListener videoAdListener) {
        if (AdManager.isStarted() && AdManager.isDebugMode()) {
            doctorAdListener = videoAdListener;
        } else {
            adListener = videoAdListener;
        }
    }

    /**
     * Set only by the adapter's onAdRewarded. It is cleared at show start and on open or open
     * failure, and it decides the reward for networks that rely on the adapter's own signal.
     */
    private boolean rewardGiven = false;

    /**
     * The peek and the double-tap guard run on the caller's thread; the rest is posted to the main
     * thread, so show() returns before anything is displayed.
     */
    public void show(final String placement) {
        if (TextUtils.isEmpty(placement)) {
            SdkLog.warning("请传入有效的广告位信息，用来以后统计用户行为");
            return;
        }

        // Also refreshes pendingAd, or sets it for the first time, with the frequency check
        // skipped.
        if (!peekAd(true, false)) {
            return;
        }

        // A second call within 6000 ms of the last accepted one is ignored while isShowing is
        // true. After 6000 ms it goes through even if isShowing was never cleared.
        if (isShowing && System.currentTimeMillis() - lastShowTime < 6000) {
            SdkLog.warning("OpenUpRewardVideoWrapper 连续点击播放，忽略此次点击");
            return;
        }

        isShowing = true;
        lastShowTime = System.currentTimeMillis();

        ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adSlotId = placement;
                        // The ad unit config asks to reward without playing a video
                        if (!videoAdUnit.isCompleted()) {
                            SdkLog.debug("根据配置，不播放视频直接向用户发奖励");
                            
                            // Sends a no-ad reward event with an empty display name, then gives
                            // the listener a reward and a close in that order, with nothing shown.
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put(AdsConsentKeys.keyDisplayName, "");
                            paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                            paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                            paramsMap.put(AdsConsentKeys.keyRequestId, requestId);
                            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventNoAdReward).addHashParams(paramsMap).report();

                            // The doctor listener is dropped after use; the normal listener is
                            // kept for later shows.
                            if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                doctorAdListener.onVideoAdReward();
                                doctorAdListener.onVideoAdClosed();
                                doctorAdListener = null;
                            } else if (adListener != null) {
                                adListener.onVideoAdReward();
                                adListener.onVideoAdClosed();
                            }

                            if (OnlineReporter.isEnabled()) {
                                EventTracker.onRewardGiven(placement, getAdId(), AdsConsentKeys.rewardGivenMsg, requestId);
                            }

                            isShowing = false;
                            return;
                        }

                        if (pendingAd != null) {
                            // Moving the adapter out of pendingAd keeps the next peek from
                            // offering the same adapter again.
                            currentAd = pendingAd;
                            pendingAd = null;
                            adInfo = currentAd.getConfig();
                            if (adInfo != null) {
                                // The caller's slot id is written into the adapter's config as
                                // adId.
                                adInfo.adId = adSlotId;
                            }

                            final Context context = OpenUpSDK.getContext();
                            // When consent still needs asking, a notice activity is started, and
                            // the ad is shown from its callback. Both outcomes show the ad; only
                            // the status recorded with the SDK differs. FLAG_ACTIVITY_NEW_TASK is
                            // needed when starting from a non-Activity context.
                            if (AccessPrivacyInfoManager.isPrivacyInfoNeedAsk(context)) {
                                OpenUpAccessPrivacyInfoNotifyActivity.setCallback(new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
                                    @Override
                                    public void onAccessPrivacyInfoAccepted() {
                                        onShowAd();
                                        OpenUpSDK.updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                                    }

                                    @Override
                                    public void onAccessPrivacyInfoDefined() {
                                        onShowAd();
                                        OpenUpSDK.updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                                    }
                                });

                                Intent intent = new Intent(context, OpenUpAccessPrivacyInfoNotifyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                onShowAd();
                            }
                        }else{
                            SdkLog.warning("视频广告没有达到显示条件");
                        }
                    } catch (Throwable e) {
                        return;
                    }
                }
            });
    }

    /**
     * Sends the show and priority reports, resets per-show state, arms the 6-second open-failure
     * timer and the foreground listener, then shows the adapter and records the show against the
     * frequency cap. This is a no-op when currentAd is null.
     */
    private void onShowAd() {
        if (currentAd != null) {
            try {
                if (adInfo != null) {
                    SdkLog.debug("视频广告展示,联盟：" + adInfo.network);
                    HashMap<String, String> paramsMap = new HashMap<>();
                    String displayName = adInfo.displayName;
                    if (displayName != null) {
                        displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                        paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                    }

                    paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                    paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                    paramsMap.put(AdsConsentKeys.keyRequestId, requestId);
                    // Needs adLoader from an earlier peek; any failure here only loses this
                    // report, since the block catches Throwable.
                    String loadedIds = joinSetItems();
                    paramsMap.put(AdsConsentKeys.keyLoadedIds, loadedIds);

                    AdInfoReporter.create().withReportKey(AdsConsentKeys.eventShowAd).addHashParams(paramsMap).report();
                }
            } catch(Throwable throwable) {

            }

            try {
                if (adInfo != null) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    String displayName = adInfo.displayName;
                    if (displayName != null) {
                        displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                        paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                    }
                    paramsMap.put(AdsConsentKeys.keyPriority, "" + currentAd.getPriority());
                    paramsMap.put(AdsConsentKeys.keyRequestId, requestId);

                    AdInfoReporter.create().withReportKey(AdsConsentKeys.eventShowAdPriority).addHashParams(paramsMap).report();
                }
            } catch(Throwable throwable) {

            }

            // Per-show reset: no reward yet, one opened-or-failure report pending, and the
            // staleness clock restarted.
            rewardGiven = false;
            adPeekTime = System.currentTimeMillis();
            reportPending = true;
            requestId = currentAd.getRequestId();
            // Showing an ad restarts the isReady rate window.
            if (AdConfigStore.getInstance().isAdsEnabled()) {
                firstIsReadyTime = 0;
                isReadyCount = 0;
            }
            // Marks this ad's key as showing with the load manager. Close, open failure and the
            // timeout clear it again.
            AdLoadManager.getInstance().setShowingKey(currentAd.getConfig().getAdKey());
            showStartTime = System.currentTimeMillis();
            // Clears the pause and resume flags before the foreground listener is installed, so
            // they reflect only what happens during this show.
            AdConfigManager.getInstance().resetAppStatusFlags();
            adState = 1;
            // Cancelled by onAdOpened, onAdOpenFailed, onAdClosed and handleAbnormalReturn. If
            // none of them runs within 6 s, openFailTask ends the show.
            ThreadUtils.runOnMainThreadDelayed(openFailTask, 6000);
            AdConfigManager.getInstance().setAppStatusListener(appStatusListener);
            if (OnlineReporter.isEnabled()) {
                EventTracker.onRewardShowWill(placementName, getAdId(), AdsConsentKeys.rewardShowWillMsg + ", " + getAdId(), requestId);
            }
            // The listener is attached before showAd(), so events the adapter fires during that
            // call are received.
            currentAd.setListener(getAdEventListener());
            currentAd.showAd();
            AdFrequencyHelper.recordShown(videoAdUnit);
            if (adLoader != null) {
                // Tells the loader which adapter and request id were shown.
                adLoader.showAd(currentAd, requestId);
            }
        }
    }

    /**
     * Runs 500 ms after the app comes back from a pause during a show. Unless the adapter already
     * reported a reward (3) or a close (5), the show is treated as abandoned: the timer is
     * cancelled, timing stops, the listener gets don't-reward then closed, and a busy adapter is
     * closed.
     */
    private void handleAbnormalReturn() {
        if (adState != 3) {
            if (adState != 5) {
                ThreadUtils.removeMainCallbacks(openFailTask);
                if (showStartTime > 0) {
                    long watchedTime = System.currentTimeMillis() - showStartTime;
                    // Zeroing the start time means a later onAdClosed for this show counts 0
                    // watched seconds.
                    showStartTime = 0;
                }

                ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                            doctorAdListener.onVideoAdDontReward("ERROR: Abnormal return to the game!");
                            doctorAdListener.onVideoAdClosed();
                            doctorAdListener = null;
                        } else if (adListener != null) {
                            adListener.onVideoAdDontReward("ERROR: Abnormal return to the game!");
                            adListener.onVideoAdClosed();
                        }
                        SdkLog.debugInfo("OpenUpRewardVideoWrapper onAppStatusChange call onVideoAdClosed()");
                    }
                }));

                if (currentAd != null && currentAd.isBusy()) {
                    currentAd.close();
                    currentAd = null;
                }
            }
        }
    }

    /**
     * False when adInfo or its network is null. Otherwise it is true for any network other than
     * the four listed AdMob and Facebook entries. openFailTask uses it to decide whether to reward
     * on timeout.
     */
    private boolean isOtherNetwork() {
        boolean result = false;
        if (adInfo != null && adInfo.network != null) {
            result = !adInfo.network.equals(AdNetwork.ADMOB.getNetworkName())
                            && !adInfo.network.equals(AdNetwork.ADMOB_NEW.getNetworkName())
                            && !adInfo.network.equals(AdNetwork.FACEBOOK.getNetworkName())
                            && !adInfo.network.equals(AdNetwork.FACEBOOK_R.getNetworkName());
        }
        return result;
    }

    /**
     * Joins the loader's cached ids with "|||" in the set's iteration order. For example, {a, b}
     * builds "|||a|||b" and the leading separator is cut to give "a|||b"; an empty set gives "".
     * It needs adLoader to be set.
     */
    private String joinSetItems() {
        Set cachedSet = adLoader.getCachedIds();
        StringBuilder builder = new StringBuilder();
        Iterator iter = cachedSet.iterator();
        while (iter.hasNext()) {
            builder.append("|||");
            builder.append((String)iter.next());
        }
        String loadedIds;
        if (builder.length() < 3) {
            loadedIds = "";
        } else {
            loadedIds = builder.substring(3);
        }
        return loadedIds;
    }

    /**
     * Closes and drops the adapter being shown, if any; pendingAd, scheduled tasks and listeners
     * are not touched.
     */
    public void destroy() {
        if (currentAd != null) {
            currentAd.close();
            currentAd = null;
        }
    }

    /**
     * Installed by onShowAd. On the first foreground event it removes itself. If the app both
     * paused and resumed since the show began and adState is not 0, it checks for an abnormal
     * return 500 ms later, so that a close or reward arriving in that time moves adState to 5 or 3
     * and the check then does nothing.
     */
    private AdConfigManager.AppStatusListener appStatusListener = new AdConfigManager.AppStatusListener() {
        @Override
        public void onAppStatusChanged(boolean inForeground) {
            if (inForeground) {
                if (AdConfigManager.getInstance().hasAppPaused() && AdConfigManager.getInstance().hasAppResumed() && adState != 0) {
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleAbnormalReturn();
                            }
                        }, 500);
                }
                // Removes itself on any foreground event, even when no check was scheduled, so it
                // works as a one-shot.
                AdConfigManager.getInstance().setAppStatusListener(null);
            }
        }
    };

    /**
     * Fires when no open, open-failure or close event cancelled it within 6 s of onShowAd. It
     * clears the listener and showing key, sends the failure report once, and may reward. It then
     * sends a closed callback, closes a busy adapter and clears isShowing, but it leaves adState
     * unchanged.
     */
    private SafeRunnable openFailTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            int appStatusFlags = AdConfigManager.getInstance().getAppStatusFlags();
            SdkLog.debugInfo("OpenUpRewardVideoWrapper mOpenFailRunnable run, appStatus:" + appStatusFlags);
            AdConfigManager.getInstance().setAppStatusListener(null);
            AdLoadManager.getInstance().setShowingKey(null);
            reportFailure("Failed, No ad activity showed in past 6 seconds");
            // When the app status flags are non-zero and the network is not one of the four
            // listed, the user is rewarded without the reward-given reports.
            if (appStatusFlags != 0 && isOtherNetwork()) {
                giveReward(false);
                SdkLog.debugInfo("OpenUpRewardVideoWrapper mOpenFailRunnable give reward and call onClose()");
            } else if (OnlineReporter.isEnabled()) {
                int status = AdConfigManager.getInstance().getAppStatusFlags();
                String message = "Failed, No ad activity showed in past 6 seconds, appStatus: " + status;
                EventTracker.onRewardShowWill(placementName, getAdId(), message, requestId);
            }

            ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                        doctorAdListener.onVideoAdClosed();
                        doctorAdListener = null;
                    } else if (adListener != null) {
                        adListener.onVideoAdClosed();
                    }
                }
            }));

            // The doctor listener is cleared here whether or not the posted close has run yet.
            doctorAdListener = null;

            if (currentAd != null && currentAd.isBusy()) {
                currentAd.close();
                currentAd = null;
            }

            isShowing = false;
        }
    });

    private AdEventListener adEventListener;

    /**
     * Created once and reused for every adapter this wrapper shows, so per-show data lives in the
     * wrapper's fields rather than in the listener.
     */
    private AdEventListener getAdEventListener() {
        if (adEventListener == null){
            adEventListener = new AdEventListener() {
                @Override
                public void onAdOpened() {
                    SdkLog.debugInfo("OpenUpRewardVideoWrapper onAdOpened");
                    // Opening cancels the open-failure timer; any reward must arrive after this
                    // point.
                    adState = 2;
                    ThreadUtils.removeMainCallbacks(openFailTask);
                    rewardGiven = false;

                    ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                    doctorAdListener.onVideoAdDisplayed();
                                } else if (adListener != null) {
                                    adListener.onVideoAdDisplayed();
                                }
                            }
                        }));

                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onRewardShowDid(placementName, getAdId(), AdsConsentKeys.rewardShowDidMsg, requestId);
                    }

                    try {
                        // Only the first of this report and reportFailure is sent for a show,
                        // because both check and clear reportPending.
                        if (adInfo != null && reportPending) {
                            reportPending = false;
                            HashMap<String, String> paramsMap = new HashMap<>();
                            String displayName = adInfo.displayName;
                            if (displayName != null) {
                                displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                                paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                            }

                            paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                            paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                            paramsMap.put(AdsConsentKeys.keyRequestId, requestId);

                            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventAdOpened).addHashParams(paramsMap).report();
                        }
                    } catch(Throwable throwable){}
                }

                @Override
                public void onAdRewarded() {
                    SdkLog.debugInfo("OpenUpRewardVideoWrapper onAdRewarded");
                    rewardGiven = true;
                    adState = 3;
                }

                @Override
                public void onAdOpenFailed(String errorMsg) {
                    SdkLog.debugInfo("OpenUpRewardVideoWrapper onAdOpenFail, message: " + errorMsg);
                    ThreadUtils.removeMainCallbacks(openFailTask);
                    AdConfigManager.getInstance().setAppStatusListener(null);
                    AdLoadManager.getInstance().setShowingKey(null);
                    rewardGiven = false;
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onRewardShowDid(placementName, getAdId(), AdsConsentKeys.openFailMsg, requestId);
                    }
                    try {
                        reportFailure(errorMsg);
                    } catch(Throwable throwable){} finally {
                        isShowing = false;
                    }
                    AdLoadManager.getInstance().setShowingKey(null);
                    if (currentAd != null && adState == 2) {
                        adState = 4;
                        SdkLog.debugInfo("OpenUpRewardVideoWrapper onAdOpenFail, but ad didopen so s give reward and call onClose()");

                        giveReward(false);

                        ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                        doctorAdListener.onVideoAdClosed();
                                        doctorAdListener = null;
                                    } else if (adListener != null) {
                                        adListener.onVideoAdClosed();
                                    }
                                }
                            }));
                        if (currentAd != null && currentAd.isBusy()) {
                            currentAd.close();
                            currentAd = null;
                        }
                    } else {
                        adState = 4;
                    }

                    doctorAdListener = null;
                }

                @Override
                public void onAdClosed() {
                    SdkLog.debugInfo("OpenUpRewardVideoWrapper onAdClosed");
                    isShowing = false;
                    if (adState != 4) {
                        adState = 5;
                    }
                    AdConfigManager.getInstance().setAppStatusListener(null);
                    AdLoadManager.getInstance().setShowingKey(null);
                    ThreadUtils.removeMainCallbacks(openFailTask);
                    if (currentAd != null) {
                        try {
                            currentAd.close();
                        } catch(Throwable throwable){}
                        currentAd = null;
                    }

                    if (adLoader != null) {
                        final Context context = OpenUpSDK.getContext();
                        if (context != null) {
                            ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adLoader.init(context);
                                    }
                                }, 2000);
                        }
                    }

                    if (adState != 5) {
                        ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                        doctorAdListener.onVideoAdClosed();
                                        doctorAdListener = null;
                                    } else if (adListener != null) {
                                        adListener.onVideoAdClosed();
                                    }
                                }
                            }));
                        return;
                    }

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long videoTime = 0;
                                if (showStartTime > 0) {
                                    // Watched time is in whole seconds, truncated: 12345 ms times
                                    // 0.001 gives 12.
                                    videoTime = (long)((System.currentTimeMillis() - showStartTime) * 0.001);
                                    showStartTime = 0;
                                }

                                boolean isReward;
                                // AdMob, AdMob-new and Facebook use watched time when the config's
                                // enabled flag is on, and the adapter's reward signal otherwise.
                                // The five networks in the next group always use the adapter's
                                // signal. Every other network uses watched time against the unit's
                                // start time.
                                if (adInfo.network.equals(AdNetwork.ADMOB_NEW.getNetworkName())
                                                || adInfo.network.equals(AdNetwork.ADMOB.getNetworkName())
                                                || adInfo.network.equals(AdNetwork.FACEBOOK.getNetworkName())) {
                                    isReward = adInfo.enabled ? isWatchedEnough(videoTime) : rewardGiven;
                                } else if (adInfo.network.equals(AdNetwork.CHARTBOOST_N.getNetworkName())
                                                || adInfo.network.equals(AdNetwork.MAIO.getNetworkName())
                                                || adInfo.network.equals(AdNetwork.NEND.getNetworkName())
                                                || adInfo.network.equals(AdNetwork.PLAYABLEADS.getNetworkName())
                                                || adInfo.network.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
                                    isReward = rewardGiven;
                                } else {
                                    isReward = isWatchedEnough(videoTime);
                                }
                                if (isReward) {
                                    // Rewards and sends both reward-given reports.
                                    giveReward(true);
                                } else {
                                    SdkLog.debugInfo("OpenUpRewardVideoWrapper 不发奖励, 联盟：" + adInfo.network);
                                    final long watched = videoTime;
                                    // The don't-reward message carries the truncated seconds, for
                                    // example "videoTime is 14" for a 14.9 s view.
                                    ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg = "Video watched time too short, videoTime is " + watched;
                                                if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                                    doctorAdListener.onVideoAdDontReward(msg);
                                                } else if (adListener != null) {
                                                    adListener.onVideoAdDontReward(msg);
                                                }
                                            }
                                        }));

                                    if (OnlineReporter.isEnabled()) {
                                        EventTracker.onRewardNoReward(placementName, getAdId(), AdsConsentKeys.tooShortMsg + videoTime + ", limited time: " + videoAdUnit.getStartTime(), requestId);
                                    }

                                    try {
                                        if (adInfo != null) {
                                            HashMap<String, String> paramsMap = new HashMap<>();
                                            String displayName = adInfo.displayName;
                                            if (displayName != null) {
                                                displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                                                paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                                            }

                                            paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                                            paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                                            paramsMap.put(AdsConsentKeys.keyRequestId, requestId);

                                            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventTooShort).addHashParams(paramsMap).report();
                                        }
                                    } catch(Throwable throwable){}
                                }

                                // The closed callback follows the reward or don't-reward callback
                                // in either branch, and the doctor listener is cleared here.
                                ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                                doctorAdListener.onVideoAdClosed();
                                                doctorAdListener = null;
                                            } else if (adListener != null) {
                                                adListener.onVideoAdClosed();
                                            }
                                        }
                                    }));

                                if (OnlineReporter.isEnabled()) {
                                    EventTracker.onRewardShowClose(placementName, getAdId(), AdsConsentKeys.rewardShowCloseMsg + (adListener != null ? "YES" : "NO"), requestId);
                                }

                                if (adInfo != null) {
                                    HashMap<String, String> paramsMap = new HashMap<>();
                                    String displayName = adInfo.displayName;
                                    if (displayName != null) {
                                        displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                                        paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                                    }
                                    paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                                    paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                                    paramsMap.put(AdsConsentKeys.keyRequestId, requestId);
                                    // Records the adapter's own reward signal, which can differ
                                    // from the decision made above for networks judged by watched
                                    // time.
                                    paramsMap.put("aff_rewarded", rewardGiven ? "1" : "0");

                                    AdInfoReporter.create().withReportKey(AdsConsentKeys.eventClosed).addHashParams(paramsMap).report();
                                }
                            } catch(Throwable throwable){}
                        }
                    });
                }

                @Override
                public void onAdClicked() {
                    SdkLog.debugInfo("OpenUpRewardVideoWrapper onAdClicked");
                    ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                                    doctorAdListener.onVideoAdClicked();
                                } else if (adListener != null) {
                                    adListener.onVideoAdClicked();
                                }
                            }
                        }));
                    if (AdConfigManager.getInstance().adShowEnabled && adInfo != null) {
                        ClickRecorder.getInstance().addClick(adInfo.getAdKey(), requestId, adInfo.displayName);
                    }
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onRewardShowClick(placementName, getAdId(), AdsConsentKeys.rewardShowClickMsg + (adListener != null ? "YES" : "NO"), requestId);
                    }

                    try {
                        if (adInfo != null) {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            String displayName = adInfo.displayName;
                            if (displayName != null) {
                                displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                                paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                            }
                            paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                            paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                            paramsMap.put(AdsConsentKeys.keyRequestId, requestId);
                            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventClicked).addHashParams(paramsMap).report();
                        }
                    } catch(Throwable throwable){}
                }
            };
        }
        return adEventListener;
    }

    /**
     * Sends at most once per show, guarded by reportPending like the opened report. A failure
     * while encoding the display name only leaves that field out.
     */
    private void reportFailure(String errorMsg) {
        if (adInfo != null && reportPending) {
            reportPending = false;
            HashMap<String, String> paramsMap = new HashMap<>();
            try {
                String displayName = adInfo.displayName;
                if (displayName != null) {
                    displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                    paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                }
            } catch(Exception e){}

            paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
            paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
            paramsMap.put(AdsConsentKeys.keyRequestId, requestId);
            paramsMap.put(AdsConsentKeys.keyErrorMessage, errorMsg);
            AdInfoReporter.create().withReportKey(AdsConsentKeys.eventReportFailure).addHashParams(paramsMap).report();
        }
    }

    /**
     * Always posts onVideoAdReward to the active listener. When report is false, the tracker event
     * and the reward report are skipped. adInfo must be set, because the log line reads its
     * network.
     */
    private void giveReward(boolean report) {
        SdkLog.debugInfo("OpenUpRewardVideoWrapper 发奖励, 联盟：" + adInfo.network);
        ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.isStarted() && AdManager.isDebugMode() && doctorAdListener != null) {
                        doctorAdListener.onVideoAdReward();
                    } else if (adListener != null) {
                        adListener.onVideoAdReward();
                    }
                }
            }));

        if (!report) return;
        if (OnlineReporter.isEnabled()) {
            EventTracker.onRewardGiven(placementName, getAdId(), AdsConsentKeys.rewardGivenPrefix + (adListener != null ? "YES" : "NO"), requestId);
        }
        try {
            if (adInfo != null) {
                HashMap<String, String> paramsMap = new HashMap<>();
                String displayName = adInfo.displayName;
                if (displayName != null) {
                    displayName = URLEncoder.encode(displayName, ConfigKeys.quinaryKey08);
                    paramsMap.put(AdsConsentKeys.keyDisplayName, displayName);
                }

                paramsMap.put(AdsConsentKeys.keyPlacement, placementName);
                paramsMap.put(AdsConsentKeys.keyAdSlotId, adSlotId);
                paramsMap.put(AdsConsentKeys.keyRequestId, requestId);

                AdInfoReporter.create().withReportKey(AdsConsentKeys.eventRewardGiven).addHashParams(paramsMap).report();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Compares truncated seconds with the unit's start time, inclusive: a start time of 15 with 15
     * watched seconds rewards, and 14 does not.
     */
    private boolean isWatchedEnough(long videoTime) {
        SdkLog.debugInfo("OpenUpRewardVideoWrapper 观看时间：" + videoTime + ", 发奖励的最小观看时间：" + videoAdUnit.getStartTime());
        return videoTime >= videoAdUnit.getStartTime();
    }
}
