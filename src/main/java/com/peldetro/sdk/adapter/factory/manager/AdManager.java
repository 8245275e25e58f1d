package com.peldetro.sdk.adapter.factory.manager;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adload.RecordListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chartboost SDK的管理类，插屏和激励视频共用
 */
public class AdManager {

    public interface AdManagerCallback {
        void onInitialized();
    }

    private static AdManager instance;

    private volatile boolean initialized;
    private final List<AdManagerCallback> callbacks = new ArrayList<AdManagerCallback>();

    //按位置记录的加载回调和广告源，插屏以"i_"开头，激励视频以"r_"开头
    private final Map<String, RecordListener<String>> loadCallbacks = new ConcurrentHashMap<String, RecordListener<String>>();
    private final Map<String, AdSourceSlot> loadSlots = new ConcurrentHashMap<String, AdSourceSlot>();

    //展示中广告的事件监听器
    private volatile AdEventListener listener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    //SDK初始化完成后回调一次
    public void addCallback(AdManagerCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void init(Activity activity, AdSourceSlot slot) {
        Chartboost.setDelegate(delegate);
        Chartboost.startWithAppId(activity, slot.appId, slot.chartboostKey);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    //插屏的位置在placementId，激励视频的在slotCodeTag
    public void loadSlot(AdSourceSlot slot, RecordListener<String> callback, boolean isReward) {
        String location = isReward ? slot.slotCodeTag : slot.placementId;
        String key = (isReward ? "r_" : "i_") + location;
        loadSlots.put(key, slot);
        loadCallbacks.put(key, callback);
        if (isReward) {
            Chartboost.cacheRewardedVideo(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    public boolean isAvailable(String location, boolean isReward) {
        return isReward ? Chartboost.hasRewardedVideo(location) : Chartboost.hasInterstitial(location);
    }

    public void showAd(String location, boolean isReward) {
        if (isReward) {
            Chartboost.showRewardedVideo(location);
        } else {
            Chartboost.showInterstitial(location);
        }
    }

    private void onCached(String key, String error) {
        RecordListener<String> callback = loadCallbacks.get(key);
        AdSourceSlot slot = loadSlots.get(key);
        if (callback == null || slot == null) {
            return;
        }
        if (error == null) {
            callback.onLoaded(slot.getAdKey());
        } else {
            callback.onLoadFailed(slot.getAdKey(), "ChartboostAdManager failed with message: " + error);
        }
    }

    private void onDisplayed() {
        AdEventListener current = listener;
        if (current != null) {
            current.onAdOpened();
        }
    }

    private void onClicked() {
        AdEventListener current = listener;
        if (current != null) {
            current.onAdClicked();
        }
    }

    private void onDismissed() {
        AdEventListener current = listener;
        if (current != null) {
            current.onAdClosed();
        }
    }

    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didInitialize() {
            initialized = true;
            List<AdManagerCallback> pending;
            synchronized (callbacks) {
                pending = new ArrayList<AdManagerCallback>(callbacks);
                callbacks.clear();
            }
            for (AdManagerCallback callback : pending) {
                callback.onInitialized();
            }
        }

        @Override
        public void didCacheInterstitial(String location) {
            onCached("i_" + location, null);
        }

        @Override
        public void didFailToLoadInterstitial(String location, String error) {
            onCached("i_" + location, error);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            onDisplayed();
        }

        @Override
        public void didClickInterstitial(String location) {
            onClicked();
        }

        @Override
        public void didDismissInterstitial(String location) {
            onDismissed();
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            onCached("r_" + location, null);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, String error) {
            onCached("r_" + location, error);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            onDisplayed();
        }

        @Override
        public void didClickRewardedVideo(String location) {
            onClicked();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdRewarded();
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            onDismissed();
        }
    };
}
