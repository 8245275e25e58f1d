/*
 * A static facade that passes each call unchanged to ThreadUtils: running tasks on the main thread
 * now or after a delay, delayed work on a worker thread, an upload pool, a main-thread check,
 * resource-id lookup and a class-presence check.
 */
package com.peldetro.common.tool;

import android.content.Context;

import com.peldetro.common.advertising.identity.ThreadUtils;

public class ThreadHelper {

    public static void runOnMainThread(Runnable task) {
        ThreadUtils.runOnMainThread(task);
    }

    public static void runOnMainThreadDelayed(Runnable task, long delay) {
        ThreadUtils.runOnMainThreadDelayed(task, delay);
    }

    /**
     * Despite sharing the delay argument with runOnMainThreadDelayed, this runs the task on a
     * worker thread.
     */
    public static void scheduleDelayed(Runnable task, long delay) {
        ThreadUtils.runOnWorkerThreadDelayed(task, delay);
    }

    public static void runOnUploadPool(Runnable task) {
        ThreadUtils.runOnUploadPool(task);
    }

    public static boolean isMainThread() {
        return ThreadUtils.isMainThread();
    }

    public static int getResourceId(Context context, String type, String resName) {
        return ThreadUtils.getResourceId(context,type,resName);
    }

    public static boolean isClassAvailable(String className) {
        return ThreadUtils.isClassAvailable(className);
    }
}
