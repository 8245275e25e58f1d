/*
 * Static entry point for the debug ad tooling. The first init call builds one OnlineDoctorChecker
 * engine, runs a doctor-work order on it, and creates a self-inspect panel that is shown, and
 * opened if asked, on the main thread. Later init calls only open the existing panel when asked.
 * Each other method forwards to the engine once init has assigned it and does nothing before that,
 * so the status getters report false until then.
 */
package com.peldetro.sdk.ads;

import android.app.Activity;

import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.debug.inspect.SelfInspectPanel;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * debug广告管理
 */
public class AdManager {
    /**
     * Overwritten by the isDebug argument of every init call, not only the first.
     */
    private static boolean debugMode;
    /**
     * Set only inside the posted main-thread runnables, so it becomes true once the panel has
     * actually opened, not when init returns; stop clears it.
     */
    private static boolean debugStarted;

    private static volatile SelfInspectPanel debugger;
    private static volatile AdEngine adEngine;
    /**
     * Marks that the engine and panel exist; nothing here resets it, so later init calls reuse
     * both.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(final Activity activity, final boolean openPanel, boolean isDebug) {
        if (!initialized.get()) {
            initialized.set(true);

            // Only the first call's isDebug reaches the engine constructor; repeat calls change
            // debugMode alone.
            adEngine = new OnlineDoctorChecker(isDebug);
            // This order runs before adEngine.init below, and its null callback means no result is
            // delivered.
            adEngine.runOrder(OrderFactory.createOrder(OrderType.OrderDoctorWork), null);

            debugger = new SelfInspectPanel();
            // Panel calls are posted to the main thread and wrapped in SafeRunnable, so they run
            // after init returns.
            ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    debugger.show(activity);
                    if (openPanel) {
                        debugger.open(activity);
                        debugStarted = true;
                    }
                }
            }));
        } else if (openPanel) {
            // Depends on the panel created by an earlier first call.
            ThreadUtils.runOnMainThread(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    debugger.open(activity);
                    debugStarted = true;
                }
            }));
        }

        AdManager.debugMode = isDebug;
        // Runs on every init call, including repeats.
        adEngine.init();
    }

    /**
     * 广告请求
     *
     * @param request  请求
     * @param callback 结果回调
     */
    public static void requestAd(OrderRequest request, AdResultCallback callback) {
        // Before init the request is dropped and the callback is never called.
        if (adEngine != null) {
            adEngine.runOrder(request, callback);
        }
    }

    /**
     * 停止广告管理
     */
    public static void stop() {
        if (adEngine != null) {
            adEngine.destroy();
            debugStarted = false;
        }
    }

    public static boolean isDebugMode() {
        if (adEngine != null) {
            return debugMode;
        }
        return false;
    }

    public static boolean isStarted() {
        if (adEngine != null) {
            return debugStarted;
        }
        return false;
    }

    public static void showDebugPanel() {
        if (debugger != null) {
            debugger.hide();
        }
    }

    public static void loadInterstitial(OpenUpInterstitialLoadCallback callback) {
        if (adEngine != null) {
            adEngine.loadInterstitial(callback);
        }
    }

    public static void setInterstitialAdListener(OpenUpInterstitialAdListener l) {
        if (adEngine != null) {
            adEngine.setInterstitialAdListener(l);
        }
    }

    public static void loadRewardVideo(OpenUpRewardVideoLoadCallback callback) {
        if (adEngine != null) {
            adEngine.loadRewardVideo(callback);
        }
    }

    public static void setRewardVideoAdListener(OpenUpRewardVideoAdListener l) {
        if (adEngine != null) {
            adEngine.setRewardVideoAdListener(l);
        }
    }

    public static void reportEvent(String id, String eventName, String eventDetail) {
        if (adEngine != null) {
            adEngine.reportOrder(id, eventName, eventDetail);
        }
    }

}
