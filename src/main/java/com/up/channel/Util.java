/*
 * Answers whether the analytics SDK classes are present and classifies the device's current
 * connection into small integer types with display names. The availability checks keep their
 * answers in static fields, so the class lookup runs once per process whether it succeeds or
 * fails. The network helpers read ConnectivityManager and map the mobile subtype to a generation
 * bucket, which getNetworkSubTypeName turns into text.
 */
package com.up.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aly.sdk.ALYAnalysis;
import com.up.ads.core.constants.SdkConstants;

public class Util {

    public static final int NETWORK_TD_SCDMA = 17;
    public static final int NETWORK_HUAWEI_TDS_HSDPA = 18;
    /**
     * TYPE_UNKNOWN is a mobile connection whose subtype is in no listed group, while TYPE_NONE is
     * no wifi and no usable mobile connection.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;

    private static boolean analysisSdkCached;
    /**
     * -1 means not yet checked, 1 present and 0 absent; the static block sets the starting -1.
     */
    private static int analysisNewState;

    static {
        Util.analysisNewState = -1;
    }

    /**
     * Always true, so UpAnalysis falls back to AnalysisCoreSdk whenever the new SDK is absent.
     */
    public static boolean analysisCoreSdkExists() {
        return true;
    }

    // Referencing the class fails when the ALY analysis SDK is not bundled; the result is cached.
    public static boolean analysisNewExists() {
        try {
            if (Util.analysisNewState == -1) {
                final Class clazz = ALYAnalysis.class;
                Util.analysisNewState = 1;
            }
        } catch (Throwable t) {
            Util.analysisNewState = 0;
        }
        return Util.analysisNewState == 1;
    }

    public static boolean analysisSdkExists() {
        // Only a true result is stored here; a false answer asks analysisNewExists again, which
        // returns its cached 0 without another lookup.
        if (Util.analysisSdkCached) {
            return true;
        }
        return Util.analysisSdkCached = analysisNewExists();
    }

    public static NetworkInfo getActiveNetworkInfo(final Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo();
        }
        catch (Throwable t) {
            // Any failure, such as a null system service, gives null, which isNetworkAvailable
            // treats as offline.
            return null;
        }
    }

    public static int getNetworkSubType(final Context context) {
        // Unlike getActiveNetworkInfo, this method catches nothing, so a failing system call
        // throws to the caller.
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(SdkConstants.CONNECTIVITY_SERVICE);
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wifi is checked first, so a device with both wifi and mobile up reports TYPE_WIFI.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting()) {
            return TYPE_WIFI;
        }
        final NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo == null || !mobileNetworkInfo.isAvailable() || !mobileNetworkInfo.isConnectedOrConnecting()) {
            return TYPE_NONE;
        }
        // Each listed subtype falls into one bucket. For example, subtype 13 returns TYPE_4G,
        // which getNetworkSubTypeName turns into "4G", and an unlisted value returns TYPE_UNKNOWN.
        switch (mobileNetworkInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16: {
                return TYPE_2G;
            }
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case NETWORK_TD_SCDMA:
            case NETWORK_HUAWEI_TDS_HSDPA: {
                return TYPE_3G;
            }
            case 13: {
                return TYPE_4G;
            }
            default: {
                return TYPE_UNKNOWN;
            }
        }
    }

    public static String getNetworkSubTypeName(final int networkSubType) {
        return getNetworkSubTypeName(networkSubType, "NA");
    }

    public static String getNetworkSubTypeName(final int networkSubType, final String def) {
        switch (networkSubType) {
            case TYPE_WIFI: {
                return "WIFI";
            }
            case TYPE_2G: {
                return "2G";
            }
            case TYPE_3G: {
                return "3G";
            }
            case TYPE_4G: {
                return "4G";
            }
            // TYPE_UNKNOWN always yields "NA", so def applies only to values outside -1 to 4; for
            // example, getNetworkSubTypeName(7, "x") returns "x".
            case TYPE_UNKNOWN: {
                return "NA";
            }
            case TYPE_NONE: {
                return "NONE";
            }
            default: {
                return def;
            }
        }
    }

    public static String getNetworkSubTypeName(final Context context) {
        return getNetworkSubTypeName(context, "NA");
    }

    public static String getNetworkSubTypeName(final Context context, final String def) {
        return getNetworkSubTypeName(getNetworkSubType(context), def);
    }

    public static int getNetworkType(final Context context) {
        return getNetworkSubType(context);
    }

    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return isNetworkAvailable(networkInfo);
    }

    public static boolean isNetworkAvailable(final NetworkInfo networkInfo) {
        // This requires a connected network, whereas getNetworkSubType also accepts wifi or mobile
        // that is only connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
