/*
 * Thin wrapper around one OpenUpInterstitialWrapper bound to a fixed placement string. init must
 * run first, because setAdListener, load and show all dereference the wrapper it creates and throw
 * NullPointerException without it.
 */
package com.peldetro.sdk.api.helper;

import android.app.Activity;

import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialWrapper;

public class InterstitialAdHelper {
    private OpenUpInterstitialWrapper interstitialAd;

    public void init(Activity activity) {
        /***
         * 插屏广告
         */
        interstitialAd = new OpenUpInterstitialWrapper(activity, "auto_sample_ad_il_show_placeid");
    }

    public void setAdListener(OpenUpInterstitialAdListener listener) {
        //设置插屏广告回调事件
        interstitialAd.setUpInterstitialAdListener(listener);
    }

    public void load(OpenUpInterstitialLoadCallback callback) {
        //加载广告
        interstitialAd.load(callback);
    }

    public void show() {
        //显示广告
        interstitialAd.show();
    }
}
