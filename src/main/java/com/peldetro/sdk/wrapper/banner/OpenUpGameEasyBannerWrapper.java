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
        showBanner(placeId,0);
    }

    public void showBottomBannerAtADPlaceId(String placeId){
        showBanner(placeId,1);
    }

    public void hideTopBanner(){
        hideBanner(0);
    }

    public void hideBottomBanner(){
        hideBanner(1);
    }

    @Deprecated
    public void setTopBannerForHuaWeiP20(int paddingTop){
        setTopBannerTopPadding(paddingTop);
    }

    private Map<String,OpenUpBannerAdListener> listeners = new ConcurrentHashMap<String,OpenUpBannerAdListener>(2);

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
        public void invokeUnitySendMessage(String gameObject, String method, String value) {
            try {
                if (TextUtils.isEmpty(gameObject) || TextUtils.isEmpty(value) || listeners.containsKey(value) == false){
                    return;
                }

                OpenUpBannerAdListener listener = listeners.get(value);
                if (listener == null){
                    return;
                }

                if ("banner_didshow".equals(gameObject)) {
                    listener.onDisplayed();
                }else if ("banner_didclick".equals(gameObject)) {
                    listener.onClicked();
                }

            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    };
}
