/*
 * Routes analytics calls to one of two SDKs: when AnalysisSdkUtils finds the ALYAnalysis class at
 * runtime, SDK calls go to AliAnalytics, otherwise to AnalyticsHelper. All members are static.
 * Only init reads and writes the shared initialized flag; the other methods route without checking
 * it. The getters catch every Throwable and fall back to an empty string. setUserId and the two
 * track methods let SDK exceptions reach the caller.
 */
package com.peldetro.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.analytics.AliAnalytics;
import com.peldetro.common.tool.analytics.AnalyticsHelper;

import java.util.List;
import java.util.Map;

public class AnalysisFacade {

    /**
     * Set when either SDK is initialized and never reset, so every later init call initializes
     * nothing and only reports code 1.
     */
    private static boolean initialized;

    /**
     * Receives init's outcome: code 0 when an SDK was initialized by this call, code 1 when one
     * already was. The app id and channel are appended to a prefix in the message.
     */
    public static interface ResultCallback {
        public void onResult(int resultCode, String resultInfo);
    }

    public static void init(Context context, String appId, String channel, final ResultCallback callback) {
        // Swaps in the application context, which outlives any Activity the caller passed. A null
        // context throws here, before any check.
        context = context.getApplicationContext();
        if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
            Log.i(SdkLog.TAG, "has outer analysis sdk");
            // With the outer SDK present, the early return below is reached only on a first call
            // with non-empty appId and channel. Otherwise control falls through: an initialized
            // facade reports code 1, and empty ids on a first call give no callback at all.
            if (!initialized && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                // outer analysis sdk
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    AliAnalytics.init(context, appId, channel);
                    initialized = true;
                    if (callback != null) {
                        callback.onResult(0, "outer:" + appId + "," + channel);
                    }
                    Log.i(SdkLog.TAG, ConfigKeys.primaryKey01 + initialized);
                }
                // Returning here keeps the inner SDK from ever being initialized alongside the
                // outer one.
                return;
            }
        } else {
            Log.i(SdkLog.TAG, "no outer analysis sdk");
        }
        if (!initialized) {
            // init inner analysis sdk
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                // The ReportEndpoint flag is passed by value, so changing useOverseasEndpoint
                // after this call does not reach it.
                AnalyticsHelper.init(context, appId, channel, ReportEndpoint.useOverseasEndpoint);
                initialized = true;

                if (callback != null) {
                    callback.onResult(0, "inner foreign:" + appId + "," + channel);
                }
            }
        } else {
            // For example, with no outer SDK, init(ctx, "a1", "c1", cb) first gets cb.onResult(0,
            // "inner foreign:a1,c1"), and a repeat call gets cb.onResult(1, "inited:a1,c1").
            if (callback != null) {
                callback.onResult(1, "inited:" + appId + "," + channel);
            }
        }
        Log.i(SdkLog.TAG, ConfigKeys.primaryKey02 + initialized);
    }

    /**
     * A true flag turns on debug mode in whichever SDK the routing picks; any Throwable from that
     * is printed and swallowed.
     */
    public static void setDebugMode(boolean flag) {
        if (flag) {
            Log.i(SdkLog.TAG, "inner analysis sdk, enable debug mode");
            // enable debug log
            try {
                if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                    if (AnalysisSdkUtils.checkAnalysisClass()) {
                        AliAnalytics.enableDebugMode(true);
                    }
                } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                    AnalyticsHelper.enableDebugMode(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.i(SdkLog.TAG, "inner analysis sdk, disable debug mode");
        }
    }

    /**
     * Forwards the privacy opt-out to the routed SDK, printing and swallowing any Throwable.
     */
    public static void disableAccessPrivacyInformation() {
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    AliAnalytics.disableAccessPrivacyInformation();
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                AnalyticsHelper.disableAccessPrivacyInformation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try/catch here, so an exception from either SDK reaches the caller. The userId
     * is forwarded as given, null included.
     */
    public static void setUserId(String userId) {
        if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
            if (AnalysisSdkUtils.checkAnalysisClass()) {
                AliAnalytics.setCustomerId(userId);
            }
            return;
        }
        // isInnerSdkSupported returns true unconditionally, so without the outer SDK this branch
        // is always taken.
        if (AnalysisSdkUtils.isInnerSdkSupported()) {
            AnalyticsHelper.setCustomerId(userId);
        }
    }

    /**
     * Never returns null. It starts from an empty string, maps a null SDK result to empty, and a
     * Throwable from the SDK call leaves the empty default in place.
     */
    public static String getUserId() {
        String userId = "";
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    userId = AliAnalytics.getUserId();
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                userId = AnalyticsHelper.getUserId();
            }
            if (userId == null) {
                userId = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * Same null and error handling as getUserId, applied to the SDK's aid.
     */
    public static String getAid(Context context) {
        String aid = "";
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    aid = AliAnalytics.getAid(context);
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                aid = AnalyticsHelper.getAid(context);
            }
            if (aid == null) {
                aid = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aid;
    }

    /**
     * Returns the SDK's getDid value under the name anonymous id, with the same null and error
     * handling as getUserId.
     */
    public static String getAnonymousId(Context context) {
        String anonymousId = "";
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    anonymousId = AliAnalytics.getDid(context);
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                anonymousId = AnalyticsHelper.getDid(context);
            }
            if (anonymousId == null) {
                anonymousId = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return anonymousId;
    }

    /**
     * Returns the SDK's getOpenId value. Unlike the three getters above, a null from the SDK is
     * returned as is. A Throwable still yields the empty default.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    deviceId = AliAnalytics.getOpenId(context);
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                deviceId = AnalyticsHelper.getOpenId(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Returns the SDK value directly, so a null from it passes through. A Throwable is swallowed
     * without any log and yields an empty string.
     */
    public static String getProductId(Context context) {
        // product id
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    return AliAnalytics.getProductId();
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                return AnalyticsHelper.getProductId();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Ignores the context and delegates to getSessionId.
     */
    public static String getSessionIdCompat(Context context) {
        // session id
        return getSessionId();
    }

    /**
     * Same handling as getProductId: the SDK value is returned as is, and a silently swallowed
     * Throwable gives an empty string.
     */
    public static String getSessionId() {
        // session id
        try {
            if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
                if (AnalysisSdkUtils.checkAnalysisClass()) {
                    return AliAnalytics.getSessionId();
                }
            } else if (AnalysisSdkUtils.isInnerSdkSupported()) {
                return AnalyticsHelper.getSessionId();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Sends one event with its property map to the routed SDK. The context is not used, and SDK
     * exceptions are not caught.
     */
    public static void trackEvent(Context context, String eventName, Map<String, String> props) {
        if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
            if (AnalysisSdkUtils.checkAnalysisClass()) {
                AliAnalytics.logMap(eventName, props);
            }
            return;
        }
        if (AnalysisSdkUtils.isInnerSdkSupported()) {
            // inner analysis sdk
            AnalyticsHelper.logMap(eventName, props);
        }
    }

    /**
     * Same routing as trackEvent, but a list of property maps goes out in one call.
     */
    public static void trackEvents(Context context, String eventName, List<Map<String, String>> props) {
        if (AnalysisSdkUtils.isAnalysisOuterPresent()) {
            if (AnalysisSdkUtils.checkAnalysisClass()) {
                AliAnalytics.logList(eventName, props);
            }
            return;
        }
        if (AnalysisSdkUtils.isInnerSdkSupported()) {
            // inner analysis sdk
            AnalyticsHelper.logList(eventName, props);
        }
    }
}
