package com.peldetro.common.advertising.identity;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.peldetro.common.strings.ConfigKeys;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static Handler mainHandler;
    private static Handler workerHandler;

    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    private static ExecutorService ioPool = Executors.newFixedThreadPool(4);
    private static ExecutorService taskPool = Executors.newFixedThreadPool(2);
    private static ExecutorService uploadPool = Executors.newFixedThreadPool(2);

    static {
        initMainHandler();
        initWorkerHandler();
    }

    private static void initWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("ad_sdk");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
    }

    private static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runOnMainThread(Runnable task) {
        initMainHandler();

        if (onMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static boolean onMainThread() {
        return isMainThread();
    }

    public static void runOnMainThreadDelayed(Runnable task, long delay) {
        initMainHandler();
        mainHandler.postDelayed(task, delay);
    }

    public static void runOnWorkerThread(Runnable task) {
        initWorkerHandler();
        workerHandler.post(task);
    }

    public static void runOnWorkerThreadDelayed(Runnable task, long delay) {
        initWorkerHandler();
        workerHandler.postDelayed(task, delay);
    }

    public static void runOnTaskPool(Runnable task) {
        taskPool.execute(task);
    }

    public static void runOnIoPool(Runnable task) {
        ioPool.execute(task);
    }

    public static void runOnUploadPool(Runnable task) {
        uploadPool.execute(task);
    }

    public static void runThrottled(final Runnable task) {
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runOnMainThread(task);
                    Thread.sleep(200);
                } catch (Throwable ignore) {
                }
            }
        });
    }

    public static String getDecodeKey(Context context) {
        int resourceId = getResourceId(context, ConfigKeys.resourceType, ConfigKeys.resourceName);
        return context.getResources().getString(resourceId);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        if (mainHandler != null && runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void removeWorkerCallbacks(Runnable runnable) {
        if (workerHandler != null && runnable != null) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
