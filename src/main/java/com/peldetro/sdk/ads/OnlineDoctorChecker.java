/*
 * Answers status queries about the host app's ad setup, and forwards ad load and show requests
 * either to in-process helpers or, outside plugin mode, to a Unity bridge. Each order is posted as
 * a Message to a private HandlerThread. Its callback looks up or computes an InspectResult and
 * passes it to the AdResultCallback registered under the order type's ordinal. Results from
 * AdConfigManager, and those found by a self-rescheduling poll of the session id, onResume and
 * onPause, are cached in a SparseArray keyed the same way. In non-plugin mode, plugin replies come
 * back through reportOrder and are routed by action prefix to the stored load callbacks and show
 * listeners.
 */
package com.peldetro.sdk.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.ThreadHelper;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adcheck.AdSdkChecker;
import com.peldetro.sdk.adcheck.MissingLibraryReporter;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.api.helper.InterstitialAdHelper;
import com.peldetro.sdk.api.helper.RewardVideoAdHelper;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.unity.UnityRewardVideoBridge;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineDoctorChecker implements AdEngine {
    /**
     * Worker thread and its Handler; all handleMessage work and every run of innerCheckTask happen
     * on this thread, one at a time.
     */
    private HandlerThread checkThread;
    private Handler handler;
    /**
     * Keyed by OrderType ordinal and guarded by synchronizing on the array itself, since it is
     * written from whatever thread calls runOrder or destroy while being read on the worker
     * thread.
     */
    private SparseArray<AdResultCallback> callbacks;
    /**
     * Latest InspectResult per OrderType ordinal, filled by resultNotifier and by the poll; a
     * cached entry is what later queries for the same order receive.
     */
    private SparseArray<InspectResult> results;
    /**
     * Poll gate: 0 = not yet probed, 1 = probe found the raw resource or one of the classes, 2 =
     * probe found none. Only innerCheckTask assigns it, and it never returns to 0.
     */
    private int state;
    /**
     * Wall-clock start of the current poll; 0 means no poll is running, which scheduleCheck relies
     * on to avoid starting a second chain.
     */
    private long checkStartTime;
    /**
     * Fixed at construction: true drives the ad helpers directly, while false relays ad requests
     * to the Unity bridge and waits for reportOrder replies.
     */
    private boolean pluginMode;
    /**
     * Non-plugin mode only: the pending callbacks and listeners that reportOrder replies are
     * delivered to.
     */
    private OpenUpInterstitialLoadCallback interstitialLoadCallback;
    private OpenUpInterstitialAdListener interstitialAdListener;
    /**
     * Plugin mode only: lazily created helpers, left null while the SDK context is not an
     * Activity.
     */
    private InterstitialAdHelper interstitialAd;
    private OpenUpRewardVideoLoadCallback rewardVideoLoadCallback;
    private OpenUpRewardVideoAdListener rewardVideoAdListener;
    private RewardVideoAdHelper rewardVideoAd;

    // Flag bits: 1 = user id known, 2 = onResume seen, 4 = onPause seen.
    private SafeRunnable innerCheckTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // type starts as the probe order and is reassigned below; whichever order it names
            // last is the one the failure notifications use.
            OrderType type = OrderType.OrderAppRSKQuery;
            int flag = 0;

            // The probe runs once: the raw resource is tried first, then the four class names in
            // turn, stopping at the first hit.
            if (state == 0) {
                boolean isDoctorEnabled = ThreadHelper.getResourceId(AppContextHolder.getContext(), "raw", AdsConsentKeys.RAW_NAME) > 0;
                if (!isDoctorEnabled) {
                    isDoctorEnabled = ThreadHelper.isClassAvailable(AdsConsentKeys.KEY_A);
                }

                if (!isDoctorEnabled) {
                    isDoctorEnabled = ThreadHelper.isClassAvailable(AdsConsentKeys.KEY_B);
                }

                if (!isDoctorEnabled) {
                    isDoctorEnabled = ThreadHelper.isClassAvailable(AdsConsentKeys.KEY_C);
                }

                if (!isDoctorEnabled) {
                    isDoctorEnabled = ThreadHelper.isClassAvailable(AdsConsentKeys.KEY_D);
                }

                // A hit moves to state 1. With no hit, the probe order is stored as a normal
                // result and its callback is told at once, and this same run goes on to the
                // lifecycle checks.
                if (isDoctorEnabled) {
                    state = 1;
                } else {
                    state = 2;
                    InspectResult result = InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL);
                    results.put(type.ordinal(), result);
                    notifyCallback(type.ordinal(), result);
                }
            }

            // State 1 reports an undefined result for the probe order and ends the poll. Because
            // state stays 1, every later poll ends here too, after resetting checkStartTime so
            // scheduleCheck can start another.
            if (state == 1) {
                notifyCallback(type.ordinal(), InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_UNDEFINE));
                checkStartTime = 0;
                return;
            }

            // Each of the three checks below caches a result only once, then posts a runOrder with
            // no callback, so handleMessage delivers the cached result to whatever callback is
            // registered for that order.
            type = OrderType.OrderAnalysisUserIdQuery;
            InspectResult result = results.get(type.ordinal());
            if (result == null) {
                String userId = AnalysisFacade.getSessionId();
                // A null or empty session id leaves bit 1 clear, and the check is retried on the
                // next run.
                if (!TextUtils.isEmpty(userId)) {
                    result = InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, "UserId:" + userId);
                    results.put(type.ordinal(), result);
                    runOrder(OrderFactory.createOrder(type), null);
                    EventTracker.onEvent("sdk_analysis_userid", null, "got userid:" + userId);
                }
            }
            if (result != null) {
                flag |= 1;
            }

            type = OrderType.OrderAppOnResumeQuery;
            result = results.get(type.ordinal());
            // hasAppResumed is only consulted while nothing is cached, so once cached the bit
            // stays set on every later run.
            if (result == null && AdConfigManager.getInstance().hasAppResumed()) {
                result = InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL);
                results.put(type.ordinal(), result);
                runOrder(OrderFactory.createOrder(type), null);
                EventTracker.onEvent("sdk_app_onresume", null, "called onResume()");
            }
            if (result != null) {
                flag |= 2;
            }

            type = OrderType.OrderAppOnPauseQuery;
            result = results.get(type.ordinal());
            if (result == null && AdConfigManager.getInstance().hasAppPaused()) {
                result = InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL);
                results.put(type.ordinal(), result);
                runOrder(OrderFactory.createOrder(type), null);
                EventTracker.onEvent("sdk_app_onpause", null, "called onPause()");
            }
            if (result != null) {
                flag |= 4;
            }

            SdkLog.debugInfo("InspectDoctor doInnerCheck flag：" + flag + ", status:" + AdConfigManager.getInstance().getAppStatusFlags());

            // Fails after 10 seconds if onResume or onPause is still missing; for example, flag 3
            // at 10.5 s ends here. type now holds OrderAppOnPauseQuery, so that order's callback
            // receives the undefined result.
            if (((flag & 2) == 0 || (flag & 4) == 0) &&
                    System.currentTimeMillis() - checkStartTime > 10 * 1000) {
                SdkLog.debugInfo("InspectDoctor doInnerCheck flag：" + flag + ", notify failed");
                notifyCallback(type.ordinal(), InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_UNDEFINE));
                checkStartTime = 0;
                return;
            }

            // Here both lifecycle bits are set, or at most 10 s have passed. On flag 7 the poll
            // ends quietly, since each item was already delivered through runOrder, and
            // checkStartTime stays set, so later scheduleCheck calls do nothing.
            if (flag == 7 || System.currentTimeMillis() - checkStartTime >= 2 * 60 * 1000) {
                // The 2-minute timeout can only be reached with flag 6, that is, the session id
                // never arrived; that case notifies undefined and clears checkStartTime.
                if (flag != 7) {
                    notifyCallback(type.ordinal(), InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_UNDEFINE));
                    checkStartTime = 0;
                }
            } else {
                // Still waiting: poll again in 200 ms on the worker thread.
                handler.postDelayed(innerCheckTask, 200);
            }
        }
    });

    /**
     * Field initializers, including messageCallback, run before this body, so the Handler built in
     * initWorker gets a non-null callback.
     */
    protected OnlineDoctorChecker(boolean enabled) {
        initWorker();
        pluginMode = enabled;
    }

    private void initWorker() {
        // Guarded so the thread, handler and arrays are created only once per instance.
        if (checkThread == null) {
            checkThread = new HandlerThread("OnlineDoctor_check");
            checkThread.start();
            // Messages carry the OrderType ordinal as what, and either an OrderRequest or an
            // InspectResult as obj; handleMessage dispatches on obj.
            handler = new Handler(checkThread.getLooper(), messageCallback);
            results = new SparseArray<>(10);
            callbacks = new SparseArray<>(10);
        }
    }

    @Override
    public void init() {
        // Outside plugin mode the Unity side is told the checker is on duty; the tracking event is
        // sent in both modes.
        if (!pluginMode) {
            UnityRewardVideoBridge.getInstance().sendUnityMessage("auto_ad_checking_doctor_on_duty", "onDoctorDuty()");
        }
        EventTracker.onEvent("invoke_plugin_doctor_on_duty", null, "autoOneKeyInspect()");
    }

    @Override
    public void destroy() {
        // With the callbacks cleared, results handled later on the worker thread find no receiver
        // and are dropped by notifyCallback.
        if (callbacks != null) {
            synchronized (callbacks) {
                callbacks.clear();
            }
        }
        if (!pluginMode) {
            UnityRewardVideoBridge.getInstance().sendUnityMessage("auto_ad_checking_doctor_off_duty", "closeDoctorView()");
        }
        EventTracker.onEvent("invoke_plugin_doctor_off_duty", null, "closeDoctorView()");
    }

    @Override
    public void runOrder(OrderRequest request, AdResultCallback callback) {
        // The callback is stored before the message is posted, so the worker thread cannot handle
        // the order before a receiver exists. A null callback keeps any earlier one for that
        // order, which is how the poll's internal runOrder calls reach the caller's callback.
        if (callback != null) {
            putCallback(request.adType.ordinal(), callback);
        }
        if (request != null) {
            handler.obtainMessage(request.adType.ordinal(), request).sendToTarget();
        }
    }

    @Override
    public void loadInterstitial(OpenUpInterstitialLoadCallback callback) {
        // In plugin mode the ad loads directly; if the SDK context is not an Activity the helper
        // stays null, the call is dropped, and creation is retried next time. Otherwise the
        // callback is kept until a load reply arrives through reportOrder.
        if (pluginMode) {
            initInterstitialAd();
            if (interstitialAd == null) {
                return;
            }
            interstitialAd.load(callback);
        } else {
            interstitialLoadCallback = callback;
            UnityRewardVideoBridge.getInstance().sendUnityMessage("invoke_plugin_ad_il_load_request", "notify plugin to load il ad.");
        }
    }

    @Override
    public void setInterstitialAdListener(OpenUpInterstitialAdListener listener) {
        // Besides setting the listener, this call also triggers showing: directly through the
        // helper in plugin mode, or via a show request to the Unity side, whose events later reach
        // the stored listener.
        if (pluginMode) {
            initInterstitialAd();
            if (interstitialAd == null) {
                return;
            }
            interstitialAd.setAdListener(listener);
            interstitialAd.show();
        } else {
            interstitialAdListener = listener;
            UnityRewardVideoBridge.getInstance().sendUnityMessage("invoke_plugin_ad_il_show_request", "notify plugin to show il ad.");
        }
    }

    @Override
    public void loadRewardVideo(OpenUpRewardVideoLoadCallback callback) {
        // Same two paths as loadInterstitial, applied to the reward video.
        if (pluginMode) {
            initRewardVideoAd();
            if (rewardVideoAd == null) {
                return;
            }
            rewardVideoAd.load(callback);
        } else {
            rewardVideoLoadCallback = callback;
            UnityRewardVideoBridge.getInstance().sendUnityMessage("invoke_plugin_ad_rd_load_request", "notify plugin to load rd ad.");
        }
    }

    @Override
    public void setRewardVideoAdListener(OpenUpRewardVideoAdListener listener) {
        // As with setInterstitialAdListener, the listener is set and the video is shown in one
        // call.
        if (pluginMode) {
            initRewardVideoAd();
            if (rewardVideoAd == null) {
                return;
            }
            rewardVideoAd.setAdListener(listener);
            rewardVideoAd.show();
        } else {
            rewardVideoAdListener = listener;
            UnityRewardVideoBridge.getInstance().sendUnityMessage("invoke_plugin_ad_rd_show_request", "notify plugin to show rd ad.");
        }
    }

    @Override
    public void reportOrder(String action, String category, String payload) {
        // Routes plugin replies by action prefix; actions matching neither prefix, and unknown
        // actions within a prefix, are ignored.
        if (action.startsWith("auto_ad_il_")) {
            handleInterstitialReply(action, category, payload);
        } else if (action.startsWith("auto_ad_rd_")) {
            handleRewardVideoReply(action, category, payload);
        }
    }

    private void handleInterstitialReply(String action, String category, String payload) {
        // Load callbacks are one-shot and cleared after the first reply, so a second reply only
        // records the event; show listeners stay in place for display, click and close events.
        // Every recognised reply is tracked even when no callback is set.
        if ("auto_ad_il_load_ok_reply".equals(action)) {
            if (interstitialLoadCallback != null) {
                interstitialLoadCallback.onLoadSuccessed(payload);
                interstitialLoadCallback = null;
            }
            EventTracker.onEvent("invoke_plugin_il_load_ok_reply", category, payload);
        } else if ("auto_ad_il_load_fail_reply".equals(action)) {
            if (interstitialLoadCallback != null) {
                interstitialLoadCallback.onLoadFailed(payload);
                interstitialLoadCallback = null;
            }
            EventTracker.onEvent("invoke_plugin_il_load_fail_reply", category, payload);
        } else if ("auto_ad_il_didshow_reply".equals(action)) {
            if (interstitialAdListener != null) {
                interstitialAdListener.onDisplayed();
            }
            EventTracker.onEvent("invoke_plugin_il_show_open_reply", category, payload);
        } else if ("auto_ad_il_didclick_reply".equals(action)) {
            if (interstitialAdListener != null) {
                interstitialAdListener.onClicked();
            }
            EventTracker.onEvent("invoke_plugin_il_show_click_reply", category, payload);
        } else if ("auto_ad_il_didclose_reply".equals(action)) {
            if (interstitialAdListener != null) {
                interstitialAdListener.onClosed();
            }
            EventTracker.onEvent("invoke_plugin_il_show_close_reply", category, payload);
        }
    }

    private void handleRewardVideoReply(String action, String category, String payload) {
        // Unlike the interstitial path, reward video load callbacks get no payload; among the
        // listener calls, only the no-reward reply passes the payload on.
        if ("auto_ad_rd_load_ok_reply".equals(action)) {
            if (rewardVideoLoadCallback != null) {
                rewardVideoLoadCallback.onLoadSuccessed();
                rewardVideoLoadCallback = null;
            }
            EventTracker.onEvent("invoke_plugin_rd_load_ok_reply", category, payload);
        } else if ("auto_ad_rd_load_fail_reply".equals(action)) {
            if (rewardVideoLoadCallback != null) {
                rewardVideoLoadCallback.onLoadFailed();
                rewardVideoLoadCallback = null;
            }
            EventTracker.onEvent("invoke_plugin_rd_load_fail_reply", category, payload);
        } else if ("auto_ad_rd_didshow_reply".equals(action)) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onVideoAdDisplayed();
            }
            EventTracker.onEvent("invoke_plugin_rd_show_open_reply", category, payload);
        } else if ("auto_ad_rd_didclick_reply".equals(action)) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onVideoAdClicked();
            }
            EventTracker.onEvent("invoke_plugin_rd_show_click_reply", category, payload);
        } else if ("auto_ad_rd_didclose_reply".equals(action)) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onVideoAdClosed();
            }
            EventTracker.onEvent("invoke_plugin_rd_show_close_reply", category, payload);
        } else if ("auto_ad_rd_reward_given_reply".equals(action)) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onVideoAdReward();
            }
            EventTracker.onEvent("invoke_plugin_rd_show_given_reward_reply", category, payload);
        } else if ("auto_ad_rd_reward_cancel_reply".equals(action)) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onVideoAdDontReward(payload);
            }
            EventTracker.onEvent("invoke_plugin_rd_show_no_reward_reply", category, payload);
        }
    }

    private void initInterstitialAd() {
        // Created once; the helper needs an Activity, so creation is retried on each call until
        // the SDK context is one.
        if (pluginMode && interstitialAd == null) {
            Context context = OpenUpSDK.getContext();
            if (context instanceof Activity) {
                interstitialAd = new InterstitialAdHelper();
                interstitialAd.init((Activity) context);
            }
        }
    }

    private void initRewardVideoAd() {
        if (pluginMode && rewardVideoAd == null) {
            Context context = OpenUpSDK.getContext();
            if (context instanceof Activity) {
                rewardVideoAd = new RewardVideoAdHelper();
                rewardVideoAd.init((Activity) context);
            }
        }
    }

    private void registerListeners() {
        // Enables online reporting if it is off, otherwise only calls markDebugMode. It then
        // routes AdConfigManager order results into resultNotifier.
        if (!OnlineReporter.isEnabled()) {
            OnlineReporter.setReportEnabled(true, true);
        } else {
            OnlineReporter.markDebugMode();
        }
        AdConfigManager.getInstance().setOrderCallback(resultNotifier);
    }

    /**
     * Runs on the caller's thread. It caches the result before posting, so when handleMessage
     * reads that order's entry on the worker thread, the result is already there.
     */
    private InspectResultListener resultNotifier = new InspectResultListener() {
        @Override
        public void onResult(InspectResult result) {
            int ordinal = result.order.ordinal();
            results.put(ordinal, result);
            handler.obtainMessage(result.order.ordinal(), result).sendToTarget();
        }
    };

    private void putCallback(Integer order, AdResultCallback callback) {
        synchronized (callbacks) {
            callbacks.put(order, callback);
        }
    }

    /**
     * Only the lookup holds the lock; the callback runs outside it, so a slow callback does not
     * block putCallback on other threads. With no registered callback the result is dropped.
     */
    private void notifyCallback(Integer order, InspectResult result) {
        AdResultCallback callback;
        synchronized (callbacks) {
            callback = callbacks.get(order);
        }
        if (callback == null) {
            return;
        }
        callback.onResult(result);
    }

    /**
     * The description is parsed as a JSON array of provider names, and each name becomes an object
     * with status 1 if AdSdkChecker reports it available, else 0. For example, ["x","y"] with only
     * x available gives [{"name":"x","status":1},{"name":"y","status":0}]. A parse error,
     * including an empty description, yields an undefined result carrying the error message.
     */
    private InspectResult resolveAffiliates(InspectResult inspectResult) {
        String desc = inspectResult.getDescription();
        try {
            JSONArray providers = new JSONArray(desc);
            JSONArray result = new JSONArray();
            for (int i = 0; i < providers.length(); ++i) {
                JSONObject json = new JSONObject();
                json.put("name", providers.getString(i));
                if (!AdSdkChecker.isSdkAvailable(providers.getString(i))) {
                    json.put("status", 0);
                } else {
                    json.put("status", 1);
                }
                result.put(json);
            }
            return new InspectResult(inspectResult.order, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, result.toString());
        } catch (JSONException e) {
            return new InspectResult(inspectResult.order, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_UNDEFINE, "json error :" + e.getMessage());
        }
    }

    private InspectResult querySupportLib() {
        // The reporter's context is released once the description is built. An empty description
        // counts as normal; anything else is reported as undefined with the missing list as
        // description.
        MissingLibraryReporter reporter = new MissingLibraryReporter(AppContextHolder.getContext());
        String notImported = reporter.describeMissing();
        reporter.releaseContext();
        if (notImported.length() > 0) {
            return new InspectResult(OrderType.OrderSupportLibQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_UNDEFINE, notImported);
        } else {
            return new InspectResult(OrderType.OrderSupportLibQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, "");
        }
    }

    private InspectResult queryPermission(Context context) {
        // Same rule as querySupportLib: no ungranted permissions is normal, otherwise the result
        // is undefined with the list as description.
        String ungranted = missingPermissions(context);
        if (ungranted.length() > 0) {
            return new InspectResult(OrderType.OrderPermissionQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_UNDEFINE, ungranted);
        } else {
            return new InspectResult(OrderType.OrderPermissionQuery, OrderStatus.ORDER_STATUS_DONE, InspectCompleteCode.COMPELTE_NORMAL, "");
        }
    }

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            OrderType type;
            if (msg.obj instanceof OrderRequest) {
                type = ((OrderRequest) msg.obj).adType;
            } else if (msg.obj instanceof InspectResult) {
                type = ((InspectResult) msg.obj).order;
            } else {
                return true;
            }

            // Order types not listed get no reply, and the message is always reported as handled.
            switch (type) {
                case OrderDoctorWork:
                    registerListeners();
                    break;
                // Init, banner and existence queries echo the cached result, which is null if
                // AdConfigManager has not reported one yet; only the init query also starts the
                // lifecycle poll.
                case OrderInitQuery:
                case OrderBannerQuery:
                case OrderRDExistQuery:
                case OrderILExistQuery:
                    if (type == OrderType.OrderInitQuery) {
                        scheduleCheck();
                    }
                    InspectResult result = results.get(type.ordinal());
                    notifyCallback(type.ordinal(), result);
                    break;
                // Status orders: with nothing cached, the poll is started and the caller gets a
                // WAIT reply now. The real result follows when the poll or resultNotifier caches
                // and posts it.
                case OrderAppRSKQuery:
                case OrderAppOnPauseQuery:
                case OrderAppOnResumeQuery:
                case OrderAnalysisInitQuery:
                case OrderAnalysisUserIdQuery:
                    result = results.get(type.ordinal());
                    if (result == null) {
                        scheduleCheck();
                        notifyCallback(type.ordinal(), InspectResultFactory.create(type, OrderStatus.ORDER_STATUS_WAIT, InspectCompleteCode.COMPELTE_UNDEFINE));
                    } else {
                        notifyCallback(type.ordinal(), result);
                    }
                    break;
                // Affiliate lists are answered only after AdConfigManager has supplied them. The
                // cached raw list is resolved against installed SDKs on each query, and the cache
                // keeps the raw form.
                case OrderConfigRDAffsQuery:
                case OrderConfigILAffsQuery:
                    result = results.get(type.ordinal());
                    if (result != null) {
                        result = resolveAffiliates(result);
                        if (result != null) {
                            notifyCallback(type.ordinal(), result);
                        }
                    }
                    break;
                // Library and permission checks are computed fresh on every query and never
                // cached.
                case OrderSupportLibQuery:
                    result = querySupportLib();
                    if (result != null) {
                        notifyCallback(type.ordinal(), result);
                    }
                    break;
                case OrderPermissionQuery:
                    result = queryPermission(OpenUpSDK.getContext());
                    if (result != null) {
                        notifyCallback(type.ordinal(), result);
                    }
                    break;
            }
            return true;
        }
    };

    private void scheduleCheck() {
        // A running poll (checkStartTime > 0) absorbs further requests; otherwise the clock starts
        // now and the first run comes 100 ms later on the worker thread.
        if (checkStartTime > 0) {
            return;
        }
        checkStartTime = System.currentTimeMillis();
        handler.postDelayed(innerCheckTask, 100);
    }

    /**
     * Builds a comma-separated list of the two permissions that are not granted; for example, both
     * missing gives "WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE" once the trailing comma is dropped.
     * Any exception is swallowed, and whatever was collected so far is returned, possibly empty.
     */
    private String missingPermissions(Context context) {
        StringBuilder permissions = new StringBuilder();
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.append("WRITE_EXTERNAL_STORAGE");
                permissions.append(",");
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.append("READ_PHONE_STATE");
                permissions.append(",");
            }
            if (permissions.length() > 0) {
                permissions.deleteCharAt(permissions.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return permissions.toString();
    }
}
