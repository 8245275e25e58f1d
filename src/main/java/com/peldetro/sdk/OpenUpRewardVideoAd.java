/*
 * Reward video ad kept as one shared instance per process, created on the first getInstance call.
 * Load and listener setup pass through to RewardVideoWrapper, and a static helper opens the
 * reward-video debug screen.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Intent;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;
import com.peldetro.sdk.wrapper.video.RewardVideoWrapper;

public class OpenUpRewardVideoAd extends RewardVideoWrapper {

    private static volatile OpenUpRewardVideoAd rewardVideoInstance;

    protected OpenUpRewardVideoAd(Activity activity) {
        super(activity);
        OpenUpSDK.setCurrentActivity(activity);
    }
    
    /**
     * Only the first call's activity is used to build the instance and set the current activity;
     * later calls return that instance and ignore their argument.
     */
    public static OpenUpRewardVideoAd getInstance(Activity activity) {
        if (rewardVideoInstance == null) {
            synchronized (OpenUpRewardVideoAd.class) {
                if (rewardVideoInstance == null) {
                    rewardVideoInstance = new OpenUpRewardVideoAd(activity);
                }
            }
        }

        return rewardVideoInstance;
    }

    @Override
    public void setUpVideoAdListener(OpenUpRewardVideoAdListener listener) {
        super.setUpVideoAdListener(listener);
    }

    @Override
    public void load(OpenUpRewardVideoLoadCallback loadCallback) {
        super.load(loadCallback);
    }

    public static void showVideoDebugActivity(Activity activity) {
        Intent i = new Intent(activity, OpenUpRewardVideoDebugActivity.class);
        activity.startActivity(i);
    }

}
