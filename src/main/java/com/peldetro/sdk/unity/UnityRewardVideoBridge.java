/*
 * Drives one rewarded video ad for the engine and forwards its events as messages. The single
 * RewardVideoAd is created lazily from the stored activity, loads through a cached load callback,
 * and is shown by key after a 50 ms delay on the main thread. Load results go straight to
 * unityBridge. Playback events are queued in pendingMessages and sent one at a time on the main
 * thread, but only while sendReady is true: setSendReady(false) holds them and setSendReady(true)
 * schedules a flush. Nothing is created without setActivity and nothing is sent without
 * setUnityBridge.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.ThreadHelper;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;
import com.peldetro.sdk.wrapper.video.RewardVideoWrapper;

import java.util.Vector;

public class UnityRewardVideoBridge {
    private volatile static UnityRewardVideoBridge _instance;
    /**
     * Created once and reused for every load and show. Each showRewardAd call overwrites its
     * adKey.
     */
    private RewardVideoAd rewardAd;
    private UnitySendMessageCallback unityBridge;
    private Activity activity;
    /**
     * Built on the first loadVideo and reused afterwards. It reports against whichever rewardAd is
     * current when it fires.
     */
    OpenUpRewardVideoLoadCallback loadCallback;
    /**
     * Gate for sending queued playback events. It starts open, so events go out until
     * setSendReady(false) is called.
     */
    private boolean sendReady = true;
    /**
     * Queued playback events in arrival order. Each add, remove and size call on the Vector is
     * synchronized.
     */
    private Vector<UnityMessage> pendingMessages = new Vector<UnityMessage>(12);
    /**
     * Sends the oldest queued message, then reposts itself to the main thread while more remain,
     * so messages go out in order, one per main-thread turn. With three queued it runs three
     * times. It stops once sendReady turns false and leaves the rest queued.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (sendReady && pendingMessages.size() > 0 && unityBridge != null) {
                UnityMessage msg = pendingMessages.remove(0);
                unityBridge.invokeUnitySendMessage(msg.callName, msg.message, msg.cpadsId);
                if (pendingMessages.size() > 0) {
                    ThreadHelper.runOnMainThread(this);
                }
            }
        }
    };
    private RewardVideoAd.RewardVideoCallback rewardListener = new RewardVideoAd.RewardVideoCallback() {
        @Override
        public void onAdClosed(RewardVideoAd handle) {
            if (unityBridge != null) {
                enqueueMessage(AdsConsentKeys.REWARD_CLOSED_OBJECT,
                        AdsConsentKeys.REWARD_CLOSED_PREFIX, handle.adKey);
            }
        }

        @Override
        public void onAdLoadFailed(RewardVideoAd handle) {
            if (unityBridge != null) {
                // Load results skip the queue and the sendReady gate, unlike the playback events
                // above and below.
                unityBridge.invokeUnitySendMessage(
                        AdsConsentKeys.REWARD_LOAD_FAILED_OBJECT,
                        AdsConsentKeys.REWARD_LOAD_FAILED_METHOD,
                        handle.adKey);
            }
        }

        @Override
        public void onAdLoaded(RewardVideoAd handle) {
            if (unityBridge != null) {
                unityBridge.invokeUnitySendMessage(
                        AdsConsentKeys.REWARD_LOADED_OBJECT,
                        AdsConsentKeys.REWARD_LOADED_METHOD,
                        handle.adKey);
            }
        }

        @Override
        public void onAdDisplayed(RewardVideoAd handle) {
            if (unityBridge != null) {
                enqueueMessage(
                        AdsConsentKeys.REWARD_DISPLAYED_OBJECT,
                        AdsConsentKeys.REWARD_DISPLAYED_PREFIX,
                        handle.adKey);
            }
        }

        @Override
        public void onAdClicked(RewardVideoAd handle) {
            if (unityBridge != null) {
                enqueueMessage(
                        AdsConsentKeys.REWARD_CLICKED_OBJECT,
                        AdsConsentKeys.REWARD_CLICKED_PREFIX,
                        handle.adKey);
            }
        }

        @Override
        public void onRewardDenied(RewardVideoAd handle, String message) {
            // Only the key is forwarded. The denial message text is dropped.
            if (unityBridge != null) {
                enqueueMessage(
                        AdsConsentKeys.REWARD_DENIED_OBJECT,
                        AdsConsentKeys.REWARD_DENIED_PREFIX,
                        handle.adKey);
            }
        }

        @Override
        public void onRewarded(RewardVideoAd handle) {
            if (unityBridge != null) {
                enqueueMessage(
                        AdsConsentKeys.REWARD_GIVEN_OBJECT,
                        AdsConsentKeys.REWARD_GIVEN_PREFIX,
                        handle.adKey);
            }
        }
    };

    /**
     * Double-checked lazy singleton. The volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static UnityRewardVideoBridge getInstance() {
        if (_instance == null)
            synchronized (UnityRewardVideoBridge.class) {
                if (_instance == null) {
                    _instance = new UnityRewardVideoBridge();
                }
            }
        return _instance;
    }

    /**
     * Does nothing without an activity or when an ad already exists, so the first ad is kept
     * across later setActivity calls. The ad is set as its own video listener and handed
     * rewardListener, which then receives all of its events.
     */
    private void initRewardAd() {
        if (activity != null && rewardAd == null) {
            rewardAd = new RewardVideoAd(activity);
            rewardAd.setUpVideoAdListener(rewardAd);
            rewardAd.callback = rewardListener;
        }
    }

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setUnityBridge(UnitySendMessageCallback bridge) {
        unityBridge = bridge;
    }

    /**
     * Creates the ad if needed and wraps the load outcome in a callback that later loads reuse.
     * Success and failure both go to rewardListener, which messages unityBridge immediately.
     */
    protected void loadVideo() {
        if (activity == null) return;
        if (loadCallback == null) {
            if (rewardAd == null)
                initRewardAd();
            loadCallback = new OpenUpRewardVideoLoadCallback() {
                @Override
                public void onLoadFailed() {
                    if (rewardAd != null)
                        rewardListener.onAdLoadFailed(rewardAd);
                }

                @Override
                public void onLoadSuccessed() {
                    if (rewardAd != null)
                        rewardListener.onAdLoaded(rewardAd);
                }
            };
        }
        rewardAd.load(loadCallback);
    }

    /**
     * Also creates the ad lazily, so asking about readiness before any load works. Returns false
     * with no activity or when no ad could be created.
     */
    protected boolean isAdReady() {
        if (activity == null) return false;
        boolean val;
        if (rewardAd == null) {
            initRewardAd();
        }

        if (rewardAd != null)
            val = rewardAd.isReady();
        else
            val = false;
        return val;
    }

    /**
     * Each report method does nothing until the ad exists, which means until a load, show or
     * readiness check has created it.
     */
    protected void reportPluginShown(String scene) {
        if (rewardAd != null)
            rewardAd.reportPluginShowDid(scene);
    }

    protected void reportRewardGiven(String scene) {
        if (rewardAd != null)
            rewardAd.reportRDRewardGiven(scene);
    }

    protected void reportRewardCancel(String scene) {
        if (rewardAd != null)
            rewardAd.reportRDRewardCancel(scene);
    }

    protected void reportRewardClick(String scene) {
        if (rewardAd != null)
            rewardAd.reportRDRewardClick(scene);
    }

    protected void reportRewardClose(String scene) {
        if (rewardAd != null)
            rewardAd.reportRDRewardClose(scene);
    }

    /**
     * Stores the key on the shared ad so later playback events are tagged with it. The actual show
     * is posted 50 ms later on the main thread, after the synchronous start message below.
     */
    protected void showRewardAd(String key) {
        if (activity == null) return;
        if (rewardAd == null) {
            initRewardAd();
        }
        if (unityBridge != null) {//确保优先调用开始播放
            unityBridge.invokeUnitySendMessage(AdsConsentKeys.REWARD_SHOW_OBJECT, "", key);
        }

        rewardAd.adKey = key;
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                rewardAd.show(rewardAd.adKey);
                // The extra plugin report is sent only while OnlineReporter says it is enabled.
                if (OnlineReporter.isEnabled()) {
                    rewardAd.reportPluginShow("will show reward ad from plugin.");
                }
            }
        }, 50L);
    }

    /**
     * Sends directly with an empty third argument, bypassing the queue and the sendReady gate.
     */
    public void sendUnityMessage(String callName, String message) {
        if (unityBridge != null) {
            unityBridge.invokeUnitySendMessage(callName, message, "");
        }
    }

    /**
     * Reopening the gate while messages are waiting and a bridge is set schedules a flush in 100
     * ms. Closing the gate only stops flushTask at its next run.
     */
    protected void setSendReady(boolean ready) {
        sendReady = ready;
        if (sendReady && unityBridge != null && pendingMessages.size() > 0) {
            scheduleFlush(100);
        }
    }

    /**
     * Waits the given delay in ms through ThreadHelper, then rechecks the gate and the queue
     * before posting flushTask to the main thread, so closing the gate in the meantime cancels the
     * send. When several flushes start, extra flushTask runs find the queue empty and stop.
     */
    private void scheduleFlush(int delay) {
        ThreadHelper.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                if (sendReady && pendingMessages.size() > 0) {
                    ThreadHelper.runOnMainThread(flushTask);
                }
            }
        }, delay);
    }

    /**
     * Appends to the queue and, if the gate is open, schedules a flush 50 ms later. With the gate
     * closed the message waits for setSendReady(true).
     */
    private void enqueueMessage(String callName, String message, String cpadsId) {
        UnityMessage msg = new UnityMessage();
        msg.callName = callName;
        msg.message = message;
        msg.cpadsId = cpadsId;
        pendingMessages.add(msg);
        if (sendReady) {
            scheduleFlush(50);
        }
    }

    /**
     * Each ad is its own video listener and forwards every playback event with itself as the
     * handle, so the callback can read adKey.
     */
    private static class RewardVideoAd extends RewardVideoWrapper implements OpenUpRewardVideoAdListener {
        String adKey;
        RewardVideoCallback callback;
        /**
         * Set on the first display callback and never cleared in this class.
         */
        boolean displayed;

        public RewardVideoAd(Activity activity) {
            super(activity);
        }

        @Override
        public void onVideoAdClicked() {
            if (callback != null)
                callback.onAdClicked(this);
        }

        @Override
        public void onVideoAdClosed() {
            if (callback != null)
                callback.onAdClosed(this);
        }

        @Override
        public void onVideoAdDisplayed() {
            displayed = true;
            if (callback != null) {
                callback.onAdDisplayed(this);
            }
        }

        @Override
        public void onVideoAdReward() {
            if (callback != null)
                callback.onRewarded(this);
        }

        @Override
        public void onVideoAdDontReward(String message) {
            if (callback != null)
                callback.onRewardDenied(this, message);
        }

        /**
         * Implemented by the bridge's rewardListener. Load events reach it through the bridge's
         * load callback, not through this ad's listener.
         */
        protected interface RewardVideoCallback {
            void onAdLoaded(RewardVideoAd handle);

            void onAdLoadFailed(RewardVideoAd handle);

            void onAdDisplayed(RewardVideoAd handle);

            void onAdClicked(RewardVideoAd handle);

            void onRewardDenied(RewardVideoAd handle, String message);

            void onRewarded(RewardVideoAd handle);

            void onAdClosed(RewardVideoAd handle);
        }
    }

    /**
     * One queued event: the target object name, the method text, and the ad key passed as the
     * third argument.
     */
    private class UnityMessage {
        String callName;
        String message;
        String cpadsId;
    }
}
