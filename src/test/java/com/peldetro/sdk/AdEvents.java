package com.peldetro.sdk;

import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

import java.util.ArrayList;
import java.util.List;

/** Records the callbacks a reward video or an interstitial gives the game, in order. */
public class AdEvents implements OpenUpRewardVideoAdListener, OpenUpInterstitialAdListener,
        OpenUpRewardVideoLoadCallback, OpenUpInterstitialLoadCallback {

    public final List<String> list = new ArrayList<String>();

    public void onVideoAdDisplayed() {
        list.add("displayed");
    }

    public void onVideoAdClicked() {
        list.add("clicked");
    }

    public void onVideoAdClosed() {
        list.add("closed");
    }

    public void onVideoAdDontReward(String message) {
        list.add("dont_reward");
    }

    public void onVideoAdReward() {
        list.add("reward");
    }

    public void onDisplayed() {
        list.add("displayed");
    }

    public void onClosed() {
        list.add("closed");
    }

    public void onClicked() {
        list.add("clicked");
    }

    public void onLoadSuccessed() {
        list.add("loaded");
    }

    public void onLoadFailed() {
        list.add("load failed");
    }

    public void onLoadSuccessed(String placement) {
        list.add("loaded " + placement);
    }

    public void onLoadFailed(String placement) {
        list.add("load failed " + placement);
    }
}
