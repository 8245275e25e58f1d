package com.peldetro.sdk.adapter.factory.unity;

import android.app.Activity;

import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adload.RecordListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads SDK的管理类，游戏ID为广告源的appId，广告位ID为placementId
 */
public class UnityAdsManager {

    //展示中广告的事件监听器
    private volatile AdEventListener listener;

    public void init(Activity activity, AdSourceSlot slot) {
        UnityAds.initialize(activity, slot.appId, false);
    }

    public boolean isInitialized() {
        return UnityAds.isInitialized();
    }

    public void load(final AdSourceSlot slot, final RecordListener<String> callback) {
        UnityAds.load(slot.placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                callback.onLoaded(slot.getAdKey());
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, String message) {
                callback.onLoadFailed(slot.getAdKey(), "UnityAdsManager failed with message: " + message);
            }
        });
    }

    public boolean isReady(String placementId) {
        return UnityAds.isReady(placementId);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String placementId) {
        UnityAds.show(activity, placementId, showListener);
    }

    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdOpened();
            }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdClicked();
            }
        }

        //看完才发奖励
        @Override
        public void onUnityAdsShowComplete(String placementId, boolean completed) {
            AdEventListener current = listener;
            if (current == null) {
                return;
            }
            if (completed) {
                current.onAdRewarded();
            }
            current.onAdClosed();
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, String message) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdOpenFailed("Unity Video callback with " + message);
            }
        }
    };
}
