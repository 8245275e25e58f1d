package com.peldetro.example;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.peldetro.sdk.cocosjs.JsProxy;

import org.cocos2dx.lib.Cocos2dxActivity;

import standin.AdPlatformServer;

/**
 * A Cocos game's activity: a Cocos2dxActivity whose JavaScript calls JsProxy's static methods as the
 * game's scripts do through the engine's reflection bridge. What the SDK sends back reaches
 * Cocos2dxJavascriptJavaBridge.evalString, which prints it.
 */
public class CocosGameActivity extends Cocos2dxActivity {

    public AdPlatformServer server;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            server = new AdPlatformServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.start();
        System.setProperty("openup.server", server.baseUrl());
        say("setInvokeDelegate(\"onOpenUpAds\"), initSDK(\"standin-app-key\", \"onOpenUpInit\")");
        JsProxy.setInvokeDelegate("onOpenUpAds");
        JsProxy.initSDK("standin-app-key", "onOpenUpInit");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("setRewardVideoLoadCallback(), setInterstitialCallbackAt(\"default\"), showBottomBanner(\"main_banner\")");
                JsProxy.setRewardVideoLoadCallback();
                JsProxy.setInterstitialCallbackAt("default");
                JsProxy.showBottomBanner("main_banner");
            }
        }, 10000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("isRewardReady() = " + JsProxy.isRewardReady() + ", showRewardVideo(\"double_coins\")");
                JsProxy.showRewardVideo("double_coins");
            }
        }, 20000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("isInterstitialReady(\"default\") = " + JsProxy.isInterstitialReady("default")
                        + ", showInterstitial(\"default\")");
                JsProxy.showInterstitial("default");
            }
        }, 40000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        server.stop();
        System.clearProperty("openup.server");
        super.onDestroy();
    }

    private static void say(String line) {
        System.out.println("cocos js: " + line);
    }
}
