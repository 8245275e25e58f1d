/*
 * Detects once whether the ALYAnalysis class can be loaded and caches the answer in static fields;
 * AnalysisFacade routes every call on that answer. Also offers null-tolerant network connectivity
 * checks.
 */
package com.peldetro.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aly.sdk.ALYAnalysis;

public class AnalysisSdkUtils {

    private static boolean analysisAvailable;
    /**
     * -1 means not yet checked, 1 means the class was found, and 0 means it was missing. The first
     * call settles it for the process.
     */
    private static int analysisState = -1;

    public static boolean isAnalysisOuterPresent() {
        if (analysisAvailable) {
            return true;
        }
        // A false result is recomputed on each call, but checkAnalysisClass then answers from its
        // own cache.
        analysisAvailable = checkAnalysisClass();
        return analysisAvailable;
    }

    public static boolean checkAnalysisClass() {
        try {
            if (analysisState == -1) {
                // Touching the class literal forces the class to load. If it is absent at runtime,
                // the error lands in the catch and records 0.
                Class<?> c = ALYAnalysis.class;
                analysisState = 1;
            }
        } catch (Throwable e) {
            analysisState = 0;
        }
        return analysisState == 1;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return isNetworkInfoConnected(networkInfo);
    }

    public static boolean isNetworkInfoConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isInnerSdkSupported() {
        return true;
    }
}
