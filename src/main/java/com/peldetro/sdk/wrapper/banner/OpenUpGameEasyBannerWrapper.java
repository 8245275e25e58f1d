/*
 * A singleton facade over BannerController for games: it passes top and bottom banner requests
 * straight to the controller and turns the controller's messages into per-placement
 * OpenUpBannerAdListener calls. initGameBannerWithActivity must run first, since it gives the
 * controller the activity and installs proxyCallback as its message sink.
 */
package com.peldetro.sdk.wrapper.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.peldetro.sdk.unity.BannerController;
import com.peldetro.sdk.unity.UnitySendMessageCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpenUpGameEasyBannerWrapper extends BannerController {

    private static volatile OpenUpGameEasyBannerWrapper instance;

    public static OpenUpGameEasyBannerWrapper getInstance(){
        if (instance == null){
            synchronized (OpenUpGameEasyBannerWrapper.class){
                if (instance == null){
                    instance = new OpenUpGameEasyBannerWrapper();
                }
            }
        }

        return instance;
    }

    public void initGameBannerWithActivity(Activity activity){
        setGameActivity(activity);
        setPolyProxyCallback(proxyCallback);
    }


    public void removeGameBannerAtADPlaceId(String placeId){
        removeBanner(placeId);
    }

    public void showTopBannerAtADPlaceId(String placeId){
        showBanner(placeId,Banner_Layout_Top);
    }

    public void showBottomBannerAtADPlaceId(String placeId){
        showBanner(placeId,Banner_Layout_Bottom);
    }

    public void hideTopBanner(){
        hideBanner(Banner_Layout_Top);
    }

    public void hideBottomBanner(){
        hideBanner(Banner_Layout_Bottom);
    }

    @Deprecated
    public void setTopBannerForHuaWeiP20(int paddingTop){
        setTopBannerTopPadding(paddingTop);
    }

    private Map<String,OpenUpBannerAdListener> listeners = new ConcurrentHashMap<String,OpenUpBannerAdListener>(2);

    /**
     * Replaces any listener for placeId; a null listener just clears the entry, since a
     * ConcurrentHashMap cannot hold null values.
     */
    public void addBannerCallbackAtADPlaceId(String placeId,OpenUpBannerAdListener listener){
        listeners.remove(placeId);
        if (listener != null) {
            listeners.put(placeId, listener);
        }
    }

    public void removeBannerCallbackAtADPlaceId(String placeId){
        listeners.remove(placeId);
    }

    private UnitySendMessageCallback proxyCallback = new UnitySendMessageCallback() {
        @Override
        public void invokeUnitySendMessage(String callName, String message, String cpadsId) {
            try {
                // Messages with no call name or placement id, or for a placement without a
                // listener, are dropped; the null check below also covers a listener removed
                // between the lookup and get.
                if (TextUtils.isEmpty(callName) || TextUtils.isEmpty(cpadsId) || listeners.containsKey(cpadsId) == false){
                    return;
                }

                OpenUpBannerAdListener listener = listeners.get(cpadsId);
                if (listener == null){
                    return;
                }

                // Only banner_didshow and banner_didclick map to listener calls; any other call
                // name is ignored.
                if ("banner_didshow".equals(callName)) {
                    listener.onDisplayed();
                }else if ("banner_didclick".equals(callName)) {
                    listener.onClicked();
                }

            }catch (Throwable t){
                // Any exception from a listener is printed here rather than thrown back into the
                // controller.
                t.printStackTrace();
            }
        }
    };
}
