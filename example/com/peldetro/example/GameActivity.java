package com.peldetro.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.peldetro.sdk.OpenUpBannerAd;
import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.wrapper.banner.OpenUpBannerAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

import standin.AdPlatformServer;

/**
 * A game that uses the SDK through its public API: it initialises the SDK against the stand-in ad
 * platform server, loads a reward video and an interstitial, shows a banner, then shows the reward
 * video and the interstitial. Each callback is printed with its arguments.
 */
public class GameActivity extends Activity {

    public AdPlatformServer server;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OpenUpRewardVideoAd rewardVideo;
    private OpenUpInterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        try {
            server = new AdPlatformServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.start();
        System.setProperty("openup.server", server.baseUrl());
        say("OpenUpSDK.init(activity, \"standin-app-key\"), openup.server=" + server.baseUrl());
        OpenUpSDK.init(this, "standin-app-key");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("load a reward video and an interstitial, show a banner");
                rewardVideo = OpenUpRewardVideoAd.getInstance(GameActivity.this);
                rewardVideo.setUpVideoAdListener(new OpenUpRewardVideoAdListener() {
                    public void onVideoAdDisplayed() { say("reward video onVideoAdDisplayed()"); }
                    public void onVideoAdClosed() { say("reward video onVideoAdClosed()"); }
                    public void onVideoAdClicked() { say("reward video onVideoAdClicked()"); }
                    public void onVideoAdReward() { say("reward video onVideoAdReward()"); }
                    public void onVideoAdDontReward(String msg) { say("reward video onVideoAdDontReward(" + msg + ")"); }
                });
                rewardVideo.load(new OpenUpRewardVideoLoadCallback() {
                    public void onLoadSuccessed() { say("reward video onLoadSuccessed()"); }
                    public void onLoadFailed() { say("reward video onLoadFailed()"); }
                });
                interstitial = new OpenUpInterstitialAd(GameActivity.this, "default");
                interstitial.setUpInterstitialAdListener(new OpenUpInterstitialAdListener() {
                    public void onDisplayed() { say("interstitial onDisplayed()"); }
                    public void onClosed() { say("interstitial onClosed()"); }
                    public void onClicked() { say("interstitial onClicked()"); }
                });
                interstitial.load(new OpenUpInterstitialLoadCallback() {
                    public void onLoadSuccessed(String msg) { say("interstitial onLoadSuccessed(" + msg + ")"); }
                    public void onLoadFailed(String msg) { say("interstitial onLoadFailed(" + msg + ")"); }
                });
                OpenUpBannerAd banner = new OpenUpBannerAd(GameActivity.this, "main_banner");
                banner.setUpBannerAdListener(new OpenUpBannerAdListener() {
                    public void onDisplayed() { say("banner onDisplayed()"); }
                    public void onClicked() { say("banner onClicked()"); }
                });
                layout.addView(banner.getBannerView());
            }
        }, 10000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("reward video isReady() = " + rewardVideo.isReady() + ", show(\"double_coins\")");
                rewardVideo.show("double_coins");
            }
        }, 20000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                say("interstitial isReady() = " + interstitial.isReady() + ", show()");
                interstitial.show();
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

    static void say(String line) {
        System.out.println("game: " + line);
    }
}
