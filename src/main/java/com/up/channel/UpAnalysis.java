/*
 * Routes analytics calls to one of two SDKs: AnalysisNewSdk when Util reports the ALYAnalysis
 * class present, otherwise AnalysisCoreSdk. Each method repeats the same branch on Util's
 * availability checks. init records in a static flag that an SDK has been started, so later init
 * calls only report that state. The getters start from an empty string and keep it if the SDK call
 * throws, while count, the log overloads and setCustomerId have no try block, so SDK exceptions
 * reach the caller.
 */
package com.up.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.core.constants.SdkConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.analysis.AnalysisCoreSdk;
import com.up.ads.tool.analysis.AnalysisNewSdk;

import java.util.List;
import java.util.Map;

public class UpAnalysis {
    /**
     * Set once either SDK is started and never reset, so every later init call, whatever its
     * arguments, ends in the "inited" branch.
     */
    private static boolean initialized;

    public static void count(Context context, String tag) {
        // Util.analysisSdkExists gives the same answer as Util.analysisNewExists, and
        // Util.analysisCoreSdkExists always returns true. This picks the new SDK when its class
        // loads and the core SDK otherwise.
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(tag);
            }
        } else if (Util.analysisCoreSdkExists()) {
            AnalysisCoreSdk.count(tag);
        }
    }

    public static void disableAccessPrivacyInformation() {
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    AnalysisNewSdk.disableAccessPrivacyInfo();
                }
            } else if (Util.analysisCoreSdkExists()) {
                AnalysisCoreSdk.disableAccessPrivacyInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void enableDebugMode(boolean enable) {
        if (enable) {
            Log.i(LogHelper.TAG, "inner analysis sdk, enable debug mode");
            try {
                if (Util.analysisSdkExists()) {
                    if (Util.analysisNewExists()) {
                        AnalysisNewSdk.setDebugMode(true);
                    }
                } else if (Util.analysisCoreSdkExists()) {
                    AnalysisCoreSdk.setDebugMode(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Disabling only logs; neither SDK's setDebugMode is called with false.
            Log.i(LogHelper.TAG, "inner analysis sdk, disable debug mode");
        }
    }

    public static String getAId(Context context) {
        String aid = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    aid = AnalysisNewSdk.getAId(context);
                }
            } else if (Util.analysisCoreSdkExists()) {
                aid = AnalysisCoreSdk.getAId(context);
            }
            // A null from the SDK becomes "" so callers need no null check; a thrown error also
            // leaves the "" default.
            aid = aid == null ? "" : aid;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aid;
    }

    public static String getCustomerId() {
        String customerId = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    customerId = AnalysisNewSdk.getCustomerId();
                }
            } else if (Util.analysisCoreSdkExists()) {
                customerId = AnalysisCoreSdk.getCustomerId();
            }
            customerId = customerId == null ? "" : customerId;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return customerId;
    }

    public static String getDId(Context context) {
        String did = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    did = AnalysisNewSdk.getDId(context);
                }
            } else if (Util.analysisCoreSdkExists()) {
                did = AnalysisCoreSdk.getDId(context);
            }
            did = did == null ? "" : did;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return did;
    }

    public static String getOpenId(Context context) {
        String openid = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    openid = AnalysisNewSdk.getOpenId(context);
                }
            } else if (Util.analysisCoreSdkExists()) {
                openid = AnalysisCoreSdk.getOpenId(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return openid;
    }

    public static String getProductId(Context context) {
        String pid = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    pid = AnalysisNewSdk.getProductId();
                }
            } else if (Util.analysisCoreSdkExists()) {
                pid = AnalysisCoreSdk.getProductId();
            }
        } catch (Throwable e) {
        }
        return pid;
    }

    public static String getUserId() {
        String userId = "";
        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    userId = AnalysisNewSdk.getUserId();
                }
            } else if (Util.analysisCoreSdkExists()) {
                userId = AnalysisCoreSdk.getUserId();
            }
        } catch (Throwable e) {

        }
        return userId;
    }

    /**
     * The context is ignored; this overload returns the same value as getUserId().
     */
    public static String getUserId(Context context) {
        return getUserId();
    }

    public static void init(final Context context, String productId, String channelId, Callback callback) {
        // Only the application context reaches either SDK; a null context throws here before any
        // check runs.
        Context ctx = context.getApplicationContext();
        if (Util.analysisSdkExists()) {
            Log.i(LogHelper.TAG, "has outer analysis sdk");
            // Example: the first init(ctx, "p", "c", cb) with the new SDK present calls cb with 0
            // and "outer:p,c" and returns. A second call skips this block, falls through and gets
            // 1 and "inited:p,c".
            if (!initialized && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(channelId)) {
                if (Util.analysisNewExists()) {
                    AnalysisNewSdk.init(ctx, productId, channelId);
                    initialized = true;
                    if (callback != null) {
                        callback.onResult(0, "outer:" + productId + "," + channelId);
                    }
                    Log.i(LogHelper.TAG, SdkConstants.OUTER_INIT_TAG + initialized);
                }
                // Returning here keeps the core SDK from also being started in the same call.
                return;
            }
        } else {
            Log.i(LogHelper.TAG, "no outer analysis sdk");
        }
        if (initialized) {
            if (callback != null) {
                callback.onResult(1, "inited:" + productId + "," + channelId);
            }
        } else if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(channelId)) {
            // Example: with no new SDK, init(ctx, "p", "c", cb) starts the core SDK and reports 0
            // and "inner foreign:p,c".
            AnalysisCoreSdk.init(ctx, productId, channelId, ChannelCallback.callback);
            initialized = true;
            if (callback != null) {
                callback.onResult(0, "inner foreign:" + productId + "," + channelId);
            }
        }
        Log.i(LogHelper.TAG, SdkConstants.INNER_INIT_TAG + initialized);
    }

    public static void log(Context context, String tag) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.log(tag);
            }
        } else if (Util.analysisCoreSdkExists()) {
            AnalysisCoreSdk.log(tag);
        }
    }

    public static void log(Context context, String tag, String key) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.logValue(tag, key);
            }
        } else if (Util.analysisCoreSdkExists()) {
            AnalysisCoreSdk.logValue(tag, key);
        }
    }

    public static void log(Context context, String tag, List<Map<String, String>> keyValues) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.logList(tag, keyValues);
            }
        } else if (Util.analysisCoreSdkExists()) {
            AnalysisCoreSdk.logList(tag, keyValues);
        }
    }

    public static void log(Context context, String message, Map<String, String> jsonValue) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.logMap(message, jsonValue);
            }
        } else if (Util.analysisCoreSdkExists()) {
            AnalysisCoreSdk.logMap(message, jsonValue);
        }
    }

    public static void setCustomerId(String customerId) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                AnalysisNewSdk.setCustomerId(customerId);
            }
        } else if (Util.analysisCoreSdkExists()) {
            AnalysisCoreSdk.setCustomerId(customerId);
        }
    }

    /**
     * Receives 0 when this call started an SDK and 1 when one was already started, with the
     * product and channel ids in the message.
     */
    public interface Callback {
        void onResult(int code, String message);
    }
}
