/*
 * Thin wrapper around the OpenUpRewardVideoAd from getInstance. init must run before the other
 * methods, which all dereference it.
 */
package com.peldetro.sdk.api.helper;

import android.app.Activity;

import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

public class RewardVideoAdHelper {
    private OpenUpRewardVideoAd rewardVideoAd;

    public void init(Activity activity) {
        rewardVideoAd = OpenUpRewardVideoAd.getInstance(activity);
    }

    public void setAdListener(OpenUpRewardVideoAdListener listener) {
        //设置激励视频广告回调事件
        rewardVideoAd.setUpVideoAdListener(listener);
    }

    public void load(OpenUpRewardVideoLoadCallback callback) {
        //加载广告
        rewardVideoAd.load(callback);
    }

    public void show() {
        //显示广告
        rewardVideoAd.show("auto_sample_ad_rd_show_placeid");
    }
}
