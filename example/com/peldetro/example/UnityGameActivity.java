package com.peldetro.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.peldetro.sdk.unity.OpenUpPolyProxy;
import com.unity3d.player.UnityPlayer;

import standin.AdPlatformServer;

/**
 * A Unity game's activity: it holds the UnityPlayer and sets UnityPlayer.currentActivity as the engine
 * does, and calls OpenUpPolyProxy's static methods as the game's C# scripts do. What the SDK sends back
 * reaches UnityPlayer.UnitySendMessage, which prints it.
 */
public class UnityGameActivity extends Activity {

    public AdPlatformServer server;
    protected UnityPlayer mUnityPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer();
        UnityPlayer.currentActivity = this;
        try {
            server = new AdPlatformServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.start();
        System.setProperty("openup.server", server.baseUrl());
        say("initSDK(\"OpenUpAds\", \"OnAdsCallback\", \"standin-app-key\") = "
                + OpenUpPolyProxy.initSDK("OpenUpAds", "OnAdsCallback", "standin-app-key"));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("setRewardVideoLoadCallback(), setInterstitialCallbackAt(\"default\"), showBottomBanner(\"main_banner\")");
                OpenUpPolyProxy.setRewardVideoLoadCallback();
                OpenUpPolyProxy.setInterstitialCallbackAt("default");
                OpenUpPolyProxy.showBottomBanner("main_banner");
            }
        }, 10000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("isRewardReady() = " + OpenUpPolyProxy.isRewardReady() + ", showRewardVideo(\"double_coins\")");
                OpenUpPolyProxy.showRewardVideo("double_coins");
            }
        }, 20000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("isInterstitialReady(\"default\") = " + OpenUpPolyProxy.isInterstitialReady("default")
                        + ", showInterstitial(\"default\")");
                OpenUpPolyProxy.showInterstitial("default");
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
        System.out.println("unity C#: " + line);
    }
}
