package com.peldetro.sdk.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.peldetro.common.AppContextHolder;

/**
 * 广告展示期间监听应用是否切到后台（用户点击广告离开了应用），切到后台时回调当前时间
 */
public class ForegroundMonitor {

    public interface Listener {
        void onTimeUpdate(long currentTime);
    }

    private static Listener listener;
    private static Application application;

    //当前处于前台的Activity，暂停后到有Activity恢复前为null
    private static Activity resumedActivity;
    //最近暂停的Activity
    private static Activity pausedActivity;

    public static synchronized void start(Listener monitorListener) {
        stop();
        application = (Application) AppContextHolder.getContext().getApplicationContext();
        listener = monitorListener;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static synchronized void stop() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            application = null;
        }
        listener = null;
        resumedActivity = null;
        pausedActivity = null;
    }

    private static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            pausedActivity = activity;
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        //暂停的Activity停止时没有别的Activity恢复，说明应用切到了后台
        @Override
        public void onActivityStopped(Activity activity) {
            Listener current = listener;
            if (resumedActivity == null && pausedActivity == activity && current != null) {
                current.onTimeUpdate(System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
