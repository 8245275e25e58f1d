package com.peldetro.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adconfig.AdConfigManager;

import java.util.HashSet;

/**
 * 监听应用前后台切换
 *
 * <p>记录应用是否进入过后台及最近一次回到前台的时间；游戏 Activity（SDK 当前使用的 Activity）
 * resume/pause 时通知 AdConfigManager，广告平台自己的 Activity 不算。
 * </p>
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private final HashSet<Integer> startedActivities = new HashSet<>();
    private volatile boolean registered;
    private volatile boolean wentBackground;
    private volatile long foregroundTime;

    public boolean getRegistered() {
        return registered;
    }

    public void registerCallbacks(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /**
     * 应用是否进入过后台
     */
    public boolean getWentBackground() {
        return wentBackground;
    }

    /**
     * 应用回到前台后是否已经过了 ms 毫秒
     */
    public boolean isTimeoutElapsed(long ms) {
        return System.currentTimeMillis() - foregroundTime >= ms;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities.isEmpty() && wentBackground) {
            foregroundTime = System.currentTimeMillis();
        }
        startedActivities.add(System.identityHashCode(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities.remove(System.identityHashCode(activity));
        if (startedActivities.isEmpty()) {
            wentBackground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == OpenUpSDK.getContext()) {
            AdConfigManager.getInstance().setAppInForeground(true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == OpenUpSDK.getContext()) {
            AdConfigManager.getInstance().setAppInForeground(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
