/*
 * Bridges a Cocos2d-x JavaScript game to the ad SDK. JavaScript calls the static methods here, and
 * each reply goes back as a script string that names a JavaScript function and is run through
 * Cocos2dxJavascriptJavaBridge.evalString. Most entry points that need the host activity first
 * call ensureActivityLifecycle, which reads the activity from Cocos2dxActivity's static fields or
 * falls back to the current activity, then registers focus callbacks. When the held activity is a
 * Cocos2dxActivity, scripts are queued with runOnGLThread; otherwise they run on the calling
 * thread. initSDK binds messageCallback, which forwards SDK events only after setInvokeDelegate
 * has named a JavaScript receiver.
 */
package com.peldetro.sdk.cocosjs;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.ThreadHelper;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.UnitySendMessageCallback;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsProxy extends OpenUpBaseProxy {
    /**
     * Set only after a successful bind in initSDK. Once it is true and an activity is still held,
     * later initSDK calls just report 'true' to their callback.
     */
    private static boolean sdkInitialized = false;
    /**
     * Gate for messageCallback. It stays false, so every SDK message is dropped, until
     * setInvokeDelegate receives a non-null name.
     */
    private static boolean invokeEnabled = false;
    /**
     * Name of the JavaScript function that receives forwarded SDK messages. It is spliced directly
     * into the evaluated script text.
     */
    private static String jsCallbackName;
    /**
     * Handed to bindSDKWithPolyProxyCallback by initSDK. It flattens each SDK event into one text
     * argument and calls the JavaScript delegate with it.
     */
    private static UnitySendMessageCallback messageCallback = new UnitySendMessageCallback() {
        @Override
        public void invokeUnitySendMessage(final String callName, final String message, final String cpadsId) {
            // Messages that arrive before setInvokeDelegate is called are discarded, not queued.
            if (!invokeEnabled) {
                return;
            }
            try {
                // For callName load, a null cpadsId and message ok, this builds
                // callname:load,cpadsid:,message:ok. A null cpadsId becomes empty, but a null
                // message becomes the text null through string concatenation.
                final String sendText = "callname:" + callName + ","
                        + "cpadsid:" + (cpadsId == null ? "" : cpadsId) + ","
                        + "message:" + message;
                Activity activity = getActivity();
                // With a Cocos2dxActivity the script is queued on the Cocos2d-x GL thread. Any
                // other activity, or none, falls back to evaluating on the calling thread.
                if (activity != null && activity instanceof Cocos2dxActivity) {
                    ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isReportOnlineEnable()) {
                                    reportIvokePluginMethodSend("CocosJs Send Message :" + sendText);
                                }
                                // Passes the whole text as one single-quoted argument, e.g.
                                // handler('callname:load,cpadsid:,message:ok');.
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallbackName + "('" + sendText + "');");
                                unityLogi("OpenUpPolyProxy ===>", "invokeCocosJsSendMessage :" + sendText);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    try {
                        // Unlike the GL-thread branch, this branch writes the log line only when
                        // online reporting is enabled.
                        if (isReportOnlineEnable()) {
                            reportIvokePluginMethodSend("CocosJs Send Message :" + sendText);
                            unityLogi("OpenUpPolyProxy ===>", "invokeCocosJsSendMessage :" + sendText);
                        }
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallbackName + "('" + sendText + "');");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers the JavaScript receiver for SDK messages and turns forwarding on. A null name is
     * ignored. Passing the same name again returns early and leaves the state unchanged.
     */
    public static void setInvokeDelegate(final String delegateName) {
        if (delegateName != null) {
            if (delegateName.equals(jsCallbackName)) {
                return;
            }
            jsCallbackName = delegateName;
            invokeEnabled = true;
        }
    }

    /**
     * Binds the SDK to the host activity and reports the outcome by evaluating callback('true') or
     * callback('false'). gameObjectName is passed through to the binding unchanged.
     */
    public static void initSDK(String gameObjectName, String callback) {
        // On a repeat call after an earlier success, with an activity still held, the SDK is not
        // bound again. The callback just gets 'true', on the GL thread when possible.
        if (sdkInitialized && getActivity() != null) {
            unityLogi("OpenUpPolyProxy ===>", "initSDKByZone has be called, need not to be called again!");
            Activity activity = getActivity();
            final String finalCallback = callback;
            if (activity instanceof Cocos2dxActivity) {
                ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(finalCallback + "('true');");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(finalCallback + "('true');");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        unityLogi("OpenUpPolyProxy ===>", "initSDK, sGameObjectName :" + gameObjectName + "，callback " + callback);

        // This must run before getActivity below, because it is what looks up and stores the
        // activity when none is held yet.
        ensureActivityLifecycle();
        Activity activity = getActivity();

        if (activity != null) {
            bindSDKWithPolyProxyCallback(activity, gameObjectName, messageCallback);
            setGameEngineType(22);
            setApplicationDefaultFoucus(true);
            // Unlike the repeat-call path, this result and the 'false' one are evaluated directly
            // on the calling thread. sdkInitialized is set only on this branch, so a call that
            // found no activity can be retried.
            Cocos2dxJavascriptJavaBridge.evalString(callback + "('true');");
            sdkInitialized = true;
        } else {
            Cocos2dxJavascriptJavaBridge.evalString(callback + "('false');");
        }
    }

    /**
     * Resolves the host activity. If one is already held it returns at once. Otherwise it tries
     * the Cocos2dxActivity lookup, then getCurrentActivity as a fallback. Focus callbacks are
     * registered only when this pass finds an activity.
     */
    private static void ensureActivityLifecycle() {
        if (getActivity() != null) {
            return;
        }
        findCocos2dxActivity();
        Activity activity = getActivity();
        if (activity == null) {
            activity = getCurrentActivity();
            if (activity != null) {
                setActivity(activity);
            }
        }

        if (activity != null) {
            // The lifecycle callbacks are registered only on releases above ICE_CREAM_SANDWICH. On
            // older releases, focus changes are not forwarded.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public void onActivityResumed(Activity activity) {
                        // These callbacks fire for every activity of the application. Only the
                        // held activity's resume and pause are reported, as focus gained and focus
                        // lost.
                        if (activity == getActivity()) {
                            onApplicationFocus(true);
                        }
                    }
                    public void onActivityPaused(Activity activity) {
                        if (activity == getActivity()) {
                            onApplicationFocus(false);
                        }
                    }
                    public void onActivityCreated(Activity activity, Bundle bundle) {}
                    public void onActivityStarted(Activity activity) {}
                    public void onActivityStopped(Activity activity) {}
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
                    public void onActivityDestroyed(Activity activity) {}
                });
            }

        }
    }

    // Looks up the running Cocos2dxActivity through the static fields of its class.
    private static void findCocos2dxActivity() {
        try {
            unityLogi("OpenUpPolyProxy ===>", "try to load Cocos2dxActivity class");
            Class cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            if (cocos2dxActivityClass == null) {
                return;
            }
            unityLogi("OpenUpPolyProxy ===>", "try to get cocos2dxActivity's sContext field");
            // sContext is tried first. If that field does not exist, getDeclaredField throws, and
            // the catch below ends the search without scanning the other fields.
            Field cocos2dxActivityField = cocos2dxActivityClass.getDeclaredField("sContext");
            if (cocos2dxActivityField != null) {
                cocos2dxActivityField.setAccessible(true);
                // get(null) reads a static field. A non-static field would throw here and end the
                // search in the catch.
                Object obj = cocos2dxActivityField.get(null);
                if (obj != null && obj instanceof Cocos2dxActivity) {
                    unityLogi("OpenUpPolyProxy ===>", "find the currentActivity is org.cocos2dx.lib.Cocos2dxActivity");
                    setActivity((Cocos2dxActivity)obj);
                } else {
                    unityLogi("OpenUpPolyProxy ===>", "will find the currentActivity in all fields.");
                    // Fallback scan over the declared fields. A field matches when its declared
                    // type name is exactly Activity or Cocos2dxActivity.
                    Field[] allFields = cocos2dxActivityClass.getDeclaredFields();
                    if (allFields != null) {
                        for (Field field : allFields) {
                            String fieldType = field.getType().getName();
                            unityLogi("OpenUpPolyProxy ===>", fieldType);
                            if (fieldType.equals("android.app.Activity") || fieldType.equals("org.cocos2dx.lib.Cocos2dxActivity")) {
                                field.setAccessible(true);
                                Object activityObj = field.get(null);
                                if (activityObj != null && activityObj instanceof Cocos2dxActivity) {
                                    unityLogi("OpenUpPolyProxy ===>", "find the currentActivity");
                                    setActivity((Cocos2dxActivity)activityObj);
                                }
                                unityLogi("OpenUpPolyProxy ===>", "has found the currentActivity");
                                // The scan stops at the first field whose type matches, even when
                                // that field is null or holds something other than a
                                // Cocos2dxActivity, so later fields are never tried.
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules initAbtConfigJson on the upload pool so the JavaScript caller returns at once. The
     * arguments are passed through unchanged.
     */
    protected static void initAbtConfigJsonForJs(final String gameAccountId, final boolean beNew, final int playTime,
                                              final String instCountry, final String packageName,
                                              final int apiLevel, final String groupNamesJson) {

        ThreadHelper.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("OpenUpPolyProxy ===>", "call initAbtConfigJson()");
                initAbtConfigJson(gameAccountId, beNew, playTime, instCountry, packageName, apiLevel, groupNamesJson);
            }
        });
    }

    /**
     * Opens the reward video debug screen from the upload pool. Nothing is reported back to
     * JavaScript.
     */
    protected static void showRewardDebugActivity() {
        ThreadHelper.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("OpenUpPolyProxy ===>", "call showVideoDebugActivity()");
                showVideoDebugActivity();
            }
        });
    }

    /**
     * Opens the interstitial debug screen from the upload pool. Nothing is reported back to
     * JavaScript.
     */
    protected static void showInterstitialDebugActivityForJs() {
        ThreadHelper.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("OpenUpPolyProxy ===>", "call showInterstitialDebugActivity()");
                showInterstitialDebugActivity();
            }
        });
    }

    /**
     * Answers asynchronously: readiness is checked on the upload pool, then the callback is
     * evaluated. For placement p1 that is ready, this gives cb('p1', 'true');, run on the GL
     * thread when a Cocos2dxActivity is held.
     */
    protected static void isInterstitialReadyForJs(final String placementId, final String callback) {
        ThreadHelper.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("OpenUpPolyProxy ===>", "call isInterstitialReadyForJs(" + placementId + ")");
                boolean isReady = isInterstitialReady(placementId);
                Activity activity = getActivity();
                final String fIsReady = "" + isReady;

                if (activity != null && activity instanceof Cocos2dxActivity) {
                    ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null callback suppresses the reply, but the readiness check
                                // above has still run.
                                if (callback != null) {
                                    Cocos2dxJavascriptJavaBridge.evalString(
                                            callback + "('" + placementId + "', '" +  fIsReady + "');");
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    try {
                        if (callback != null) {
                            Cocos2dxJavascriptJavaBridge.evalString(
                                    callback + "('" + placementId + "', '" +  fIsReady + "');");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The show request runs on the upload pool, and this method sends no result back to
     * JavaScript.
     */
    protected static void showInterstitialForJs(String placementId) {
        final String callId = placementId;
        ThreadHelper.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("OpenUpPolyProxy ===>", "call showInterstitialForJs()");
                showInterstitial(callId);
            }
        });
    }

    /**
     * Forwards the customer id only when an activity can be resolved. Otherwise the call is logged
     * and dropped.
     */
    protected static void setCustomerIdForJs(String customerId) {
        ensureActivityLifecycle();
        if (getActivity() == null) {
            unityLogi("OpenUpPolyProxy ===>", "Fail to Call setCustomerIdForJs, because of the activity object is not got.");
            return;
        }
        OpenUpSDK.setCustomerId(customerId);
    }

    /**
     * Maps the JavaScript integer to a status: 1 is accepted, 2 is the Defined value, and any
     * other number, including 0, is unknown.
     */
    protected static void updateAccessPrivacyInfoStatus(int status) {
        ensureActivityLifecycle();
        Activity activity = getActivity();
        if (activity == null) {
            unityLogi("OpenUpPolyProxy ===>", "Fail to Call updateAccessPrivacyInfoStatus, because of the activity object is not got.");
            return;
        }
        if (status == 1) {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
        } else if (status == 2) {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        } else {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown);
        }
    }

    /**
     * Mirrors the mapping in updateAccessPrivacyInfoStatus: accepted gives 1, Defined gives 2, and
     * anything else gives 0. It also returns 0 when no activity is found, so JavaScript sees that
     * case the same way as an unknown status.
     */
    protected static int getAccessPrivacyInfoStatus() {
        ensureActivityLifecycle();
        Activity activity = getActivity();
        if (activity == null) {
            unityLogi("OpenUpPolyProxy ===>", "Fail to Call getAccessPrivacyInfoStatus, because of the activity object is not got.");
            return 0;
        }

        AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum status = OpenUpSDK.getAccessPrivacyInfoStatus(activity);
        if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted) {
            return 1;
        } else if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            return 2;
        }
        return 0;
    }

    /**
     * Shared reply helper that evaluates callback(resultCode, result) with both values quoted. For
     * callback cb, result 1 and code 7, it runs cb('7', '1');. It relies on an activity the caller
     * has already resolved; without one it evaluates on the current thread.
     */
    private static void evalJsCallback(String callback, String result, int resultCode) {
        try {
            final String script = callback + "('" + resultCode + "', '" +  result + "');";
            Activity activity = getActivity();
            if (activity != null && activity instanceof Cocos2dxActivity) {
                ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the privacy decision to JavaScript as result '1' (accepted) or '2' (Defined),
     * echoing resultCode so the caller can match the reply. With no activity it replies '0' at
     * once.
     */
    protected static void notifyAccessPrivacyInfoStatus(final String callbackName, final int resultCode) {
        ensureActivityLifecycle();
        Activity activity = getActivity();
        if (activity == null) {
            Log.i("OpenUpPolyProxy ===>", "Fail to Call notifyAccessPrivacyInfoStatus, because of the activity object is not got.");
            evalJsCallback(callbackName, "0", resultCode);
            return;
        }
        Log.i("OpenUpPolyProxy ===>", "goto notifyAccessPrivacyInfoStatus().");
        try {
            OpenUpSDK.notifyAccessPrivacyInfoStatus( activity.getApplicationContext(), new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
                @Override
                public void onAccessPrivacyInfoAccepted() {
                    evalJsCallback(callbackName, "1", resultCode);
                }

                @Override
                public void onAccessPrivacyInfoDefined() {
                    evalJsCallback(callbackName,  "2", resultCode);
                }
            });
        } catch (Exception e) {
            Log.i("OpenUpPolyProxy ===>", "goto notifyAccessPrivacyInfoStatus(), Exception: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Replies with callback(resultCode, 'true' or 'false'). Unlike notifyAccessPrivacyInfoStatus,
     * it sends no reply at all when no activity is found.
     */
    protected static void isEuropeanUnionUser(final String callbackName, final int resultCode) {
        ensureActivityLifecycle();
        Activity activity = getActivity();
        if (activity == null) {
            unityLogi("OpenUpPolyProxy ===>", "Fail to Call isEuropeanUnionUser, because of the activity object is not got.");
            return;
        }
        OpenUpSDK.isEuropeanUnionUser(activity.getApplicationContext(), new OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack() {
            @Override
            public void isEuropeanUnionUser(boolean result) {
                try {
                    evalJsCallback(callbackName, "" + result, resultCode);
                    Log.i("===>", "isEuropeanUnionUser finish:" + result);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
