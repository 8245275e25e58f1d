/*
 * Finds the running Unity player by reflection and wires its UnitySendMessage method into the
 * callback that OpenUpBaseProxy hands to every ad bridge, so SDK events reach a named game object
 * and function as JSON text. initSDK stores those names, looks for the Activity, first in
 * UnityPlayer's static fields and then in the framework's unpaused Activity, and binds the SDK if
 * one was found. Until the send method has been found, the callback drops every message. The
 * privacy and EU-user queries run the same lookup and report their results through that callback,
 * using the call names from the base class.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * description:Unity程序集加载后反射调用sUnitySendMessageMethod
 */

public class OpenUpPolyProxy extends OpenUpBaseProxy {
    /**
     * JSON keys of each message the callback sends to the game.
     */
    private static final String KEY_CALL_NAME = "callname";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CPADS_ID = "cpadsid";
    private static final String LOG_PREFIX = "Unity Send Message :";
    /**
     * Reflection targets: the player class, its static Activity field, the type name used for the
     * fallback field search, and the method invoked on the player.
     */
    private static final String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";
    private static final String ACTIVITY_FIELD = "currentActivity";
    private static final String ACTIVITY_TYPE_NAME = "android.app.Activity";
    private static final String SEND_MESSAGE_METHOD = "UnitySendMessage";
    /**
     * Set together by findUnityActivityAndPlayer; while the method is null, the callback sends
     * nothing.
     */
    private static Object sUnityPlayerObject; // Unity player
    private static Method sUnitySendMessageMethod;
    /**
     * Receiver object and function passed to UnitySendMessage; set by initSDK, or by the privacy
     * and EU calls only while still empty.
     */
    private static String sGameObjectName;
    private static String sGameFunctionName;
    /**
     * Example: callName "x", message "m" and cpadsId "" become a JSON object with callname "x",
     * message "m" and cpadsid "", delivered to sGameFunctionName on sGameObjectName.
     */
    private static UnitySendMessageCallback polyProxyCallback = new UnitySendMessageCallback() {
        @Override
        public void invokeUnitySendMessage(String callName, String message, String cpadsId) {
            if (sUnitySendMessageMethod != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put(KEY_CALL_NAME, callName);
                    obj.put(KEY_MESSAGE, message);
                    obj.put(KEY_CPADS_ID, cpadsId);
                    String jsonMessage = obj.toString();
                    // Tracked before the send, so a send that throws has still been reported.
                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onPluginSend(LOG_PREFIX +  jsonMessage);
                    }
                    // Any exception from the invoke, including one thrown on the game side, is
                    // caught and only printed, so the caller never sees a failure.
                    sUnitySendMessageMethod.invoke(sUnityPlayerObject, sGameObjectName, sGameFunctionName, jsonMessage);
                    unityLogi(TAG, LOG_PREFIX + jsonMessage);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }
    };

    public static void unityLogi(String classname, String msg) {
        SdkLog.debugInfo(classname + msg);
    }

    /**
     * Checks only for a bound Activity, so any successful binding counts, whether or not the Unity
     * player was found.
     */
    public static boolean isUnityGame() {
        return getActivity() != null;
    }

    /**
     * Unity 初始化Android SDK
     */
    public static String initSDK(String unityObject, String unityFunction, String appkey) {
        return initSDKNative(unityObject, unityFunction, appkey);
    }

    /**
     * The names are stored first so the callback has a target as soon as it is bound. Returns a
     * status string containing the app key, ending in Fail when no Activity could be found, in
     * which case nothing is bound.
     */
    public static String initSDKNative(String unityObject, String unityFunction, String appkey) {
        sGameObjectName = unityObject;
        sGameFunctionName = unityFunction;
        tryToGetGameActivity();

        Activity activity = getActivity();
        if (activity != null) {
            bindSDKWithPolyProxyCallback(activity, appkey, polyProxyCallback);
            return "---- unity iniAndroidSDK(" + appkey + ") Susscess-----";
        }

        return "---- unity iniAndroidSDK(" + appkey + ") Fail-----";
    }

    /**
     * Runs a lookup only when no Activity is bound yet. When both sources come back empty,
     * setActivity ignores the null and the proxy stays unbound.
     */
    private static void tryToGetGameActivity() {
        if (getActivity() != null)
            return;

        findUnityActivityAndPlayer();
        if (getActivity() == null) {
            setActivity(getCurrentActivity());
        }
    }

    /**
     * Any failure, for example when the player class is absent, is caught, and the Activity and
     * send method keep their previous values.
     */
    private static void findUnityActivityAndPlayer() {
        try {
            Class<?> objClass = Class.forName(UNITY_PLAYER_CLASS);
            if (objClass != null) {
                Field field = objClass.getDeclaredField(ACTIVITY_FIELD);
                field.setAccessible(true);
                Object actObject = field.get(null);
                if (actObject != null && actObject instanceof Activity) {
                    setActivity((Activity) actObject);
                } else {
                    // Fallback: the first declared field whose type name equals
                    // android.app.Activity exactly, so fields typed as a subclass are not matched.
                    Field[] fields = objClass.getDeclaredFields();
                    if (fields != null) {
                        for (Field fieldItem : fields) {
                            String name = fieldItem.getType().getName();
                            if (name.equals(ACTIVITY_TYPE_NAME)) {
                                fieldItem.setAccessible(true);
                                setActivity((Activity) fieldItem.get(null));
                                break;
                            }
                        }
                    }
                }

                // Walks the Activity's class and each superclass in turn for a field typed as the
                // player class. The walk continues upward after a match, so a field found higher
                // up replaces one found lower down.
                Activity activity = getActivity();
                Object playerObject = null;
                if (activity != null) {
                    Class<?> clazz = activity.getClass();

                    while (clazz != null) {
                        try {
                            Field[] fields = clazz.getDeclaredFields();
                            if (fields != null) {
                                for (Field fieldItem : fields) {
                                    String name = fieldItem.getType().getName();
                                    if (UNITY_PLAYER_CLASS.equals(name)) {
                                        fieldItem.setAccessible(true);
                                        playerObject = fieldItem.get(activity);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable tr) {
                            // Errors for one class are printed, and the walk moves on to its
                            // superclass.
                            tr.printStackTrace();
                        }

                        clazz = clazz.getSuperclass();
                    }

                    if (playerObject != null) {
                        // Takes the first declared method with the matching name, without checking
                        // its parameter types.
                        Method[] methods = playerObject.getClass().getDeclaredMethods();
                        if (methods != null) {
                            for (Method methodItem : methods) {
                                if (methodItem.getName().equals(SEND_MESSAGE_METHOD)) {
                                    sUnitySendMessageMethod = methodItem;
                                    sUnitySendMessageMethod.setAccessible(true);
                                    sUnityPlayerObject = playerObject;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (sUnitySendMessageMethod != null) {
                    // The engine type becomes 11 only when the send method was found; otherwise it
                    // keeps its previous value.
                    setGameEngineType(11);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * 更新获取隐私数据用户授权信息的用户选择结果
     * @param status 授权状态
     */
    public static void updateAccessPrivacyInfoStatus(int status) {
        tryToGetGameActivity();

        Activity activity = getActivity();
        if (activity == null)
            return;

        // Status 1 stores Accepted, 2 stores Defined, and any other value stores Unkown; with no
        // Activity nothing is stored.
        if (status == 1) {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(),
                    AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
        } else if (status == 2) {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(),
                    AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        } else {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(),
                    AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown);
        }
    }

    /**
     * 获取用户选择结果
     * @return 1:允许,2:拒绝 0:未选择
     */
    public static int getAccessPrivacyInfoStatus() {
        tryToGetGameActivity();

        Activity activity = getActivity();
        if (activity == null)
            return 0;

        // Reverse of the mapping above: Accepted gives 1, Defined gives 2, and anything else gives
        // 0, as does a missing Activity.
        AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum status =
                OpenUpSDK.getAccessPrivacyInfoStatus(activity.getApplicationContext());
        if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted) {
            return 1;
        } else if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            return 2;
        }

        return 0;
    }

    /**
     * 申请获取隐私数据使用权限
     * @param unityObject 游戏object
     * @param unityFunction 游戏callback方法名称
     * 回调参数:
     * accepte_access_privacy_information, 表示用户允许SDK获取隐私信息
     * define_access_privacy_information, 表示用户拒绝SDK获取隐私信息
     * fail_access_privacy_information, 表示出现错误
     */
    public static void notifyAccessPrivacyInfoStatus(String unityObject, String unityFunction) {
        tryToGetGameActivity();

        Activity activity = getActivity();
        if (activity == null) {
            // The failure is reported through the callback, but it reaches the game only if the
            // send method was found earlier.
            polyProxyCallback.invokeUnitySendMessage(Function_Access_Privacy_Info_Failed, "The activity object is not got", "");
            return;
        }

        // Names already set by initSDK take precedence; these arguments are used only when none
        // were set.
        if (TextUtils.isEmpty(sGameObjectName)) {
            sGameObjectName = unityObject;
            sGameFunctionName = unityFunction;
        }

        // Only consent and refusal are forwarded from here; the fail call name is sent only for a
        // missing Activity.
        OpenUpSDK.notifyAccessPrivacyInfoStatus(activity.getApplicationContext(), new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                polyProxyCallback.invokeUnitySendMessage(Function_Access_Privacy_Info_Accepted, "User consent", "");
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
                polyProxyCallback.invokeUnitySendMessage(Function_Access_Privacy_Info_Defined, "User refusal to authorize", "");
            }
        });
    }

    /**
     * 判断用户是否是欧盟用户
     * @param unityObject 游戏object
     * @param unityFunction 游戏callback方法名称
     * 回调参数:
     * user_is_european_union, 表示是欧盟用户
     * user_not_is_european_union, 表示非欧盟用户
     */
    public static void isEuropeanUnionUser(String unityObject, String unityFunction) {
        tryToGetGameActivity();

        Activity activity = getActivity();
        // Unlike the consent request, a missing Activity here returns without sending any message
        // to the game.
        if (activity == null)
            return;

        if (TextUtils.isEmpty(sGameObjectName)) {
            sGameObjectName = unityObject;
            sGameFunctionName = unityFunction;
        }

        OpenUpSDK.isEuropeanUnionUser(activity.getApplicationContext(), new OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack() {
            @Override
            public void isEuropeanUnionUser(boolean b) {
                // The message text is always "finished"; the result is carried only by the call
                // name.
                polyProxyCallback.invokeUnitySendMessage(b ? Function_User_Is_European_User : Function_User_IsNot_European_User, "finished", "");
            }
        });
    }
}
