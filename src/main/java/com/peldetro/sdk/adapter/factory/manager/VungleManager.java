package com.peldetro.sdk.adapter.factory.manager;

import android.content.Context;

import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adload.RecordListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Vungle SDK的管理类，广告位ID为广告源的ironsourceId
 */
public class VungleManager {

    private InitCallback initCallback;

    //展示中广告的事件监听器
    private volatile AdEventListener listener;

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void init(Context context, AdSourceSlot slot) {
        Vungle.init(slot.appId, context, initCallback);
    }

    public boolean isInitialized() {
        return Vungle.isInitialized();
    }

    public void load(final AdSourceSlot slot, final RecordListener<String> callback) {
        Vungle.loadAd(slot.ironsourceId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                callback.onLoaded(slot.getAdKey());
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                callback.onLoadFailed(slot.getAdKey(), "VungleManager failed with message: " + throwable.getMessage());
            }
        });
    }

    public boolean canPlay(String placementId) {
        return Vungle.canPlayAd(placementId);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void play(String placementId) {
        Vungle.playAd(placementId, playCallback);
    }

    private PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdOpened();
            }
        }

        @Override
        public void onAdClick(String placementId) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdClicked();
            }
        }

        @Override
        public void onAdRewarded(String placementId) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdRewarded();
            }
        }

        @Override
        public void onAdEnd(String placementId) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdClosed();
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            AdEventListener current = listener;
            if (current != null) {
                current.onAdOpenFailed("Vungle Video callback with " + throwable.getMessage());
            }
        }
    };
}
