/*
 * Keeps the application context and a few static flags, and runs one-time SDK setup. ensureInit
 * records the overseas-endpoint choice on every call, then delegates to initOnce. On its first
 * call only, initOnce stores the application context and starts debug logging. It then verifies
 * config keys on a worker thread, initializes the context and text providers, collects ad
 * parameters, refreshes disk stats, and finally initializes AnalysisFacade with null options.
 */
package com.peldetro.common;

import android.content.Context;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.zip.DiskUsage;
import com.peldetro.sdk.utils.OpenTextHandle;

public class AppContextHolder {
    private static boolean initialized;
    private static Context appContext;
    private static boolean debugFlag;
    private static boolean reportEnabled;

    public static Context getContext() {
        return appContext;
    }

    public static void ensureInit(Context context, boolean oversea) {
        // This is set before the guard in initOnce, so a later call still changes the endpoint
        // even though setup is skipped.
        ReportEndpoint.useOverseasEndpoint = oversea;
        initOnce(context);
    }

    public static void initOnce(final Context context) {
        if (initialized) return;
        // The flag is raised before any setup step, so a repeated call returns at once.
        initialized = true;
        appContext = context.getApplicationContext();
        SdkLog.initDebug(context);
        ThreadUtils.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void run() {
                // Verification runs off the calling thread, and a failed check only writes a debug
                // message.
                if (!ConfigKeys.loadAndVerify()) {
                    SdkLog.debugInfo("BaseStrTable exist empty string.....");
                }
            }
        });
        AppContextProvider.init(context.getApplicationContext());
        OpenTextHandle.init(context.getApplicationContext());
        AdInfoReporter.collectStaticParams();
        AdInfoReporter.collectDynamicParams();
        DiskUsage.refreshStats();
        AnalysisFacade.init(context.getApplicationContext(), null, null, null);
    }

    public static void setDebugEnabled(boolean flag) {
        debugFlag = flag;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void setReportEnabled(boolean enabled) {
        AppContextHolder.reportEnabled = enabled;
    }

    public static boolean isReady() {
        return true;
    }
}
