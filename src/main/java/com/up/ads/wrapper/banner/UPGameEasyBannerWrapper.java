/*
 * Singleton front end over BannerBridge that shows and hides banners at the top or bottom of a
 * game activity and forwards banner events to per-placement listeners. initGameBannerWithActivity
 * must run first, because it gives the bridge its activity and the proxy callback. The bridge then
 * reports events through that callback, which looks up the listener registered for the event's
 * place id and calls it.
 */
package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.up.ads.unity.BannerBridge;
import com.up.ads.unity.UnityMessageCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UPGameEasyBannerWrapper extends BannerBridge {

    /**
     * Keys are place ids; ConcurrentHashMap rejects null keys, so a null place id throws
     * NullPointerException on add or remove.
     */
    private Map<String, UPBannerAdListener> mCallbacks = new ConcurrentHashMap<String, UPBannerAdListener>();

    private static UPGameEasyBannerWrapper instance;

    public static UPGameEasyBannerWrapper getInstance() {
        synchronized (UPGameEasyBannerWrapper.class) {
            if (instance == null) {
                instance = new UPGameEasyBannerWrapper();
            }
        }
        return instance;
    }

    public void initGameBannerWithActivity(Activity gameActivity) {
        this.setGameActivity(gameActivity);
        // The field initializer runs during construction, so polyProxyCallback is already non-null
        // when this is called.
        this.setPolyProxyCallback(polyProxyCallback);
    }

    public void removeGameBannerAtADPlaceId(String adPlaceId) {
        removeBanner(adPlaceId);
    }

    public void showTopBannerAtADPlaceId(String adPlaceId) {
        // The top methods pass 0 and the bottom methods pass 1, for both showing and hiding.
        this.showBanner(adPlaceId, 0);
    }

    public void showBottomBannerAtADPlaceId(String adPlaceId) {
        this.showBanner(adPlaceId, 1);
    }

    public void hideTopBanner() {
        this.hideBanner(0);
    }

    public void hideBottomBanner() {
        this.hideBanner(1);
    }

    public void addBannerCallbackAtADPlaceId(String adPlaceId, UPBannerAdListener callback) {
        if (mCallbacks.containsKey(adPlaceId)) {
            mCallbacks.remove(adPlaceId);
        }
        // Passing a null callback therefore just removes any listener already registered for that
        // place id.
        if (callback != null) {
            mCallbacks.put(adPlaceId, callback);
        }
    }

    public void removeBannerCallbackAtADPlaceId(String adPlaceId) {
        if (mCallbacks.containsKey(adPlaceId)) {
            mCallbacks.remove(adPlaceId);
        }
    }

    public void setTopBannerForHuaWeiP20(int topPadding) {
        this.setTopBannerTopPadding(topPadding);
    }

    private UnityMessageCallback polyProxyCallback = new UnityMessageCallback() {
        @Override
        public void invokeUnitySendMessage(String message, String description, String placeId) {
            try {
                if (TextUtils.isEmpty(message) || TextUtils.isEmpty(placeId)) {
                    return;
                }
                if (!mCallbacks.containsKey(placeId)) {
                    return;
                }
                UPBannerAdListener callback = mCallbacks.get(placeId);
                if (callback == null) {
                    return;
                }
                // Only these two messages are mapped to listener calls; any other message is
                // ignored.
                if ("banner_didshow".equals(message)) {
                    callback.onDisplayed();
                } else if ("banner_didclick".equals(message)) {
                    callback.onClicked();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
}
