/*
 * Manages interstitial ads per placement id for a Unity bridge: load, show and isReady find or
 * build an InterstitialWrapper for the id, and its events come back through the shared adListener.
 * Load results are sent to the UnitySendMessageCallback at once. Display, click and close messages
 * are queued and sent one at a time, only while the app is marked foreground. setActivity must
 * come before load, show or isReady do anything, and a wrapper is dropped when its ad closes.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialWrapper;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class UnityInterstitialManager {

    private Activity activity;

    /**
     * Keyed by placement id; entries are added on first use of an id and removed in onAdClosed.
     */
    private final Map<String,InterstitialWrapper> wrappers = new ConcurrentHashMap<String,InterstitialWrapper>(2);

    private UnitySendMessageCallback unityCallback;
    /**
     * Starts true; while false, queued messages stay in pendingMessages undelivered.
     */
    private boolean foreground = true;

    private static volatile UnityInterstitialManager instance;

    public static UnityInterstitialManager getInstance(){
        if (instance == null){
            synchronized (UnityInterstitialManager.class){
                if (instance == null){
                    instance = new UnityInterstitialManager();
                }
            }
        }

        return instance;
    }

    protected void setActivity(Activity activity){
        this.activity = activity;
    }

    protected void setUnityCallback(UnitySendMessageCallback callback){
        this.unityCallback = callback;
    }

    /**
     * FIFO of messages awaiting delivery by dispatchTask, which always takes the oldest first.
     */
    private Vector<PendingMessage> pendingMessages = new Vector<PendingMessage>(12);

    /**
     * Returns the cached wrapper for placeId or builds one bound to the current activity; a new
     * wrapper listens to its own ad events and forwards them to adListener along with its placeId.
     */
    private InterstitialWrapper getOrCreateWrapper(String placeId){
        InterstitialWrapper wrapper = null;
        synchronized (wrappers) {
            if (wrappers.containsKey(placeId)) {
                wrapper = wrappers.get(placeId);
            }
        }

        if (wrapper == null){
            wrapper = new InterstitialWrapper(activity, placeId);
            wrapper.setUpInterstitialAdListener(wrapper);
            wrapper.placeId = placeId;
            wrapper.listener = adListener;
            synchronized (wrappers) {
                wrappers.put(placeId, wrapper);
            }
        }

        return wrapper;
    }

    /**
     * Calling this for a new id builds and caches a wrapper as a side effect; with no activity it
     * returns false and creates nothing.
     */
    protected boolean isReady(String placeId){
        if (activity == null){
            return false;
        }

        InterstitialWrapper wrapper = getOrCreateWrapper(placeId);
        if (wrapper != null){
            return wrapper.isReady();
        }

        return false;
    }

    /**
     * A missing activity or an empty or null placeId is reported to Unity on errorTarget instead
     * of loading; the result of a started load arrives later through adListener.
     */
    protected void load(String placeId){
        if (activity == null){
            if (unityCallback != null){
                unityCallback.invokeUnitySendMessage(AdsConsentKeys.errorTarget, "activity is null", placeId);
            }
            return;
        }

        if(TextUtils.isEmpty(placeId)) {
            if (unityCallback != null) {
                unityCallback.invokeUnitySendMessage(AdsConsentKeys.errorTarget, "the cpPlaceId is empty", placeId);
            }
            return;
        }

        InterstitialWrapper wrapper = getOrCreateWrapper(placeId);
        if (wrapper != null){
            wrapper.loadAd();
        }else{
            if (unityCallback != null){
                unityCallback.invokeUnitySendMessage(AdsConsentKeys.errorTarget, "Interstitial Wrapper is not created", placeId);
            }
        }
    }

    /**
     * Unity is told the show is starting first, then wrapper.show() runs 50 ms later via
     * ThreadUtils.runOnMainThreadDelayed; with no activity nothing happens and Unity gets no
     * message.
     */
    protected void show(final String placeId){
        if (activity == null){
            return;
        }

        final InterstitialWrapper wrapper = getOrCreateWrapper(placeId);

        if (unityCallback != null){
            unityCallback.invokeUnitySendMessage(AdsConsentKeys.showTarget, "", placeId);
        }

        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                wrapper.show();
            }
        }, 50L);
    }

    /**
     * The three report methods only forward to a wrapper already in the map and never create one,
     * so a report for an unused or already closed id is dropped.
     */
    protected void reportDidShow(String placeId,String adUnitId){
        InterstitialWrapper wrapper = wrappers.containsKey(placeId) ? wrappers.get(placeId) : null;
        if (wrapper != null){
            wrapper.reportILDidShow(adUnitId);
        }
    }

    protected void reportDidClick(String placeId,String adUnitId){
        InterstitialWrapper wrapper = wrappers.containsKey(placeId) ? wrappers.get(placeId) : null;
        if (wrapper != null){
            wrapper.reportILDidClick(adUnitId);
        }
    }

    protected void reportDidClose(String placeId,String adUnitId){
        InterstitialWrapper wrapper = wrappers.containsKey(placeId) ? wrappers.get(placeId) : null;
        if (wrapper != null){
            wrapper.reportILDidClose(adUnitId);
        }
    }

    /**
     * Switching to foreground with a callback set and messages waiting restarts delivery after 100
     * ms; switching off stops dispatchTask at its next check.
     */
    protected void setForeground(boolean foreground){
        this.foreground = foreground;
        if (this.foreground && unityCallback != null && pendingMessages.size() > 0){
            scheduleDispatch(100);
        }
    }

    // Sends one queued message and reposts itself while more remain.
    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            // If the app left the foreground or the callback is gone, the chain stops and leftover
            // messages wait for setForeground(true). Example: three messages queued in the
            // background go out over three runs after returning to foreground, the later two each
            // posted by the run before.
            if (foreground && pendingMessages.size() > 0 && unityCallback != null){
                PendingMessage pm = pendingMessages.remove(0);

                unityCallback.invokeUnitySendMessage(pm.callName,pm.message,pm.cpadsId);

                if (pendingMessages.size()>0){
                    ThreadUtils.runOnMainThread(this);
                }
            }
        }
    };

    /**
     * Rechecks the state after the delay, since the app may have gone to the background or the
     * queue been drained meanwhile, before posting dispatchTask with runOnMainThread.
     */
    private void scheduleDispatch(int delay){
        ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (foreground && pendingMessages.size() > 0){
                    ThreadUtils.runOnMainThread(dispatchTask);
                }
            }
        },delay);
    }

    /**
     * In the foreground each enqueue schedules its own dispatch 50 ms later; in the background the
     * message just waits in the queue.
     */
    private void enqueue(String callName,String message,String cpadsId){
        PendingMessage pm = new PendingMessage();
        pm.callName = callName;
        pm.message = message;
        pm.cpadsId = cpadsId;

        pendingMessages.add(pm);
        if (foreground) {
            scheduleDispatch(50);
        }
    }

    /**
     * Carries one placement's ad: ad events arrive through its own listener methods and load
     * results through relayLoadCallback, and each is passed to listener with this wrapper, from
     * which adListener reads placeId.
     */
    private static class InterstitialWrapper extends OpenUpInterstitialWrapper implements OpenUpInterstitialAdListener {

        AdStateListener listener;
        boolean displayed;
        String placeId;

        @Override
        public void onClicked() {
            if (listener != null){
                listener.onAdClicked(this);
            }
        }

        @Override
        public void onClosed() {
            if (listener != null){
                listener.onAdClosed(this);
            }
        }

        @Override
        public void onDisplayed() {
            displayed = true;
            if (listener != null){
                listener.onAdDisplayed(this);
            }
        }

        protected interface AdStateListener{
            void onAdClosed(InterstitialWrapper iw);
            void onAdLoadFailed(InterstitialWrapper iw);
            void onAdLoadSucceeded(InterstitialWrapper iw);
            void onAdClicked(InterstitialWrapper iw);
            void onAdDisplayed(InterstitialWrapper iw);
        }


        public InterstitialWrapper(Activity hostActivity, String cpId) {
            super(hostActivity, cpId);
        }

        OpenUpInterstitialLoadCallback relayLoadCallback;

        /**
         * The relay callback is built on the first load and reused for every later load; the
         * String from either result is not passed on.
         */
        public void loadAd() {
            if (relayLoadCallback == null){
                relayLoadCallback = new OpenUpInterstitialLoadCallback() {
                    @Override
                    public void onLoadFailed(String s) {
                        if (listener != null){
                            listener.onAdLoadFailed(InterstitialWrapper.this);
                        }
                    }

                    @Override
                    public void onLoadSuccessed(String s) {
                        if (listener != null){
                            listener.onAdLoadSucceeded(InterstitialWrapper.this);
                        }
                    }
                };
            }
            load(relayLoadCallback);
        }


    }

    /**
     * Load results go to Unity immediately; close, click and display go through enqueue and so
     * wait while the app is in the background.
     */
    private InterstitialWrapper.AdStateListener adListener = new InterstitialWrapper.AdStateListener(){

        @Override
        public void onAdClosed(InterstitialWrapper iw) {
            if (unityCallback != null){
                enqueue(AdsConsentKeys.closeTarget,AdsConsentKeys.closeMethod,iw.placeId);
            }

            // Removed even without a Unity callback, so the next load, show or isReady for this id
            // builds a new wrapper.
            synchronized (wrappers){
                wrappers.remove(iw.placeId);
            }
        }

        @Override
        public void onAdLoadFailed(InterstitialWrapper iw) {
            if (unityCallback != null){
                unityCallback.invokeUnitySendMessage(AdsConsentKeys.errorTarget,AdsConsentKeys.loadFailedMethod,iw.placeId);
            }
        }

        @Override
        public void onAdLoadSucceeded(InterstitialWrapper iw) {
            if (unityCallback != null){
                unityCallback.invokeUnitySendMessage(AdsConsentKeys.loadedTarget,AdsConsentKeys.loadedMethod,iw.placeId);
            }
        }

        @Override
        public void onAdClicked(InterstitialWrapper iw) {
            if (unityCallback != null){
                enqueue(AdsConsentKeys.clickTarget,AdsConsentKeys.clickMethod,iw.placeId);
            }
        }

        @Override
        public void onAdDisplayed(InterstitialWrapper iw) {
            if (unityCallback != null){
                enqueue(AdsConsentKeys.displayTarget,AdsConsentKeys.displayMethod,iw.placeId);
            }
        }
    };

    /**
     * One queued call; its fields are passed in order to invokeUnitySendMessage.
     */
    private class PendingMessage {

        String callName;
        String message;
        String cpadsId;
    }
}
