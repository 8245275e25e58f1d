/*
 * Static bridge that a game engine's script layer calls to drive the ad SDK on Android. It holds
 * the game Activity weakly, and bindSDKWithPolyProxyCallback initializes OpenUpSDK with an app
 * key, then hands that Activity and one UnitySendMessageCallback to the banner wrapper, the
 * interstitial manager, the reward-video bridge and the icon bridge. Most other methods forward
 * straight to those singletons or to OpenUpSDK, so they expect a binding call to have run first.
 * Focus changes reach every ad type at once through onApplicationFocus. The report methods forward
 * playback events, and the reward ones are sent only while OnlineReporter is enabled.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.wrapper.banner.OpenUpGameEasyBannerWrapper;
import com.peldetro.sdk.ads.AdManager;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:Poly游戏引擎接入基类<br>
 */
public class OpenUpBaseProxy {
    /**
     * Call names the game receives as callname for the privacy-consent and EU-user checks that
     * OpenUpPolyProxy runs.
     */
    public static final String Function_Access_Privacy_Info_Accepted = "accepte_access_privacy_information";
    public static final String Function_Access_Privacy_Info_Defined = "define_access_privacy_information";
    public static final String Function_Access_Privacy_Info_Failed = "fail_access_privacy_information";
    public static final String Function_User_Is_European_User = "user_is_european_union";
    public static final String Function_User_IsNot_European_User = "user_not_is_european_union";
    public static final String TAG = "OpenUpPolyProxy ===>";
    /**
     * Holds Configuration.orientation as read at binding time, where 1 is portrait and 2 is
     * landscape. It stays -1 until a bind call gets a non-null Activity, and only the bind methods
     * here write it, so later rotations are not reflected.
     */
    public static int sActivityOrentation = -1;// 1 竖屏 2 横屏
    /**
     * Weak so the proxy does not keep a destroyed Activity alive; read it through getActivity,
     * which yields null both before binding and after the Activity is collected.
     */
    public static WeakReference<Activity> sActivity;
    /**
     * Stays 0 until OpenUpPolyProxy sets it to 11 after finding the engine's send-message method.
     */
    private static int sGameEngineType;

    public static void printToken(){

    }

    /**
     * Joins the two strings with no separator, so className should end with its own delimiter, as
     * TAG does.
     */
    public static void unityLogi(String className, String msg) {
        SdkLog.debugInfo(className + msg);
    }

    public static Activity getActivity() {
        if (sActivity == null)
            return null;
        return sActivity.get();
    }

    /**
     * A null argument is ignored, so a failed lookup never drops an Activity that is already
     * bound.
     */
    public static void setActivity(Activity act) {
        if (act == null) {
            return;
        }

        // Three cases: no reference yet creates one; a different live Activity replaces the
        // current one; the same Activity is kept as is; and a reference whose Activity was
        // collected is replaced.
        if (sActivity == null) {
            sActivity = new WeakReference<>(act);
        } else {
            if (sActivity.get() != null && sActivity.get() != act) {
                // Clearing makes the next check see null, which triggers the replacement just
                // below.
                sActivity.clear();
            }

            if (sActivity.get() == null) {
                sActivity = new WeakReference<>(act);
            }
        }
    }

    public static void tellToDoctor(String token, String key, String value) {
        AdManager.reportEvent(token, key, value);
    }

    /**
     * Does nothing until an Activity has been bound, because AdManager.init is handed the
     * Activity.
     */
    public static void autoOneKeyInspect() {
        if (getActivity() != null) {
            AdManager.init(getActivity(), true, false);
        }
    }

    public static void setCustomerId(String customerId) {
        OpenUpSDK.setCustomerId(customerId);
    }

    public static int getGameEngineType() {
        return sGameEngineType;
    }

    public static void setGameEngineType(int type) {
        sGameEngineType = type;
    }

    /**
     * Does the same binding as the three-argument overload below; a null activity makes the whole
     * call a no-op.
     */
    @Deprecated
    public static void bindSDKWithPolyProxyCallback(Activity activity, int zoneType, String appKey, UnitySendMessageCallback callback) {
        if (activity != null) {
            setActivity(activity);
            OpenUpSDK.init(activity, appKey);
            OpenUpSDK.UPAdsGlobalZone zone = OpenUpSDK.UPAdsGlobalZone.UPAdsGlobalZoneAuto;
            if (zoneType == 0) {
                zone = OpenUpSDK.UPAdsGlobalZone.UPAdsGlobalZoneForeign;
            } else if (zoneType == 1) {
                zone = OpenUpSDK.UPAdsGlobalZone.UPAdsGlobalZoneDomestic;
            }
            OpenUpGameEasyBannerWrapper.getInstance().setGameActivity(activity);
            OpenUpGameEasyBannerWrapper.getInstance().setPolyProxyCallback(callback);

            UnityInterstitialManager.getInstance().setActivity(activity);
            UnityInterstitialManager.getInstance().setUnityCallback(callback);
            UnityRewardVideoBridge.getInstance().setActivity(activity);
            UnityRewardVideoBridge.getInstance().setUnityBridge(callback);
            UnityIconAdBridge.getInstance().setActivity(activity);
            UnityIconAdBridge.getInstance().setUnityBridge(callback);
            setApplicationDefaultFoucus(true);
            sActivityOrentation = activity.getResources().getConfiguration().orientation;
        }
    }

    /**
     * 绑定Activity,绑定 PolyProxyCallback
     */
    public static void bindSDKWithPolyProxyCallback(Activity activity, String appKey, UnitySendMessageCallback callback) {
        // A null activity makes this a no-op: the SDK is not initialized and no bridge gets a
        // callback.
        if (activity != null) {
            // Stored before init so that every later static helper here, which reads getActivity,
            // sees this Activity.
            setActivity(activity);
            OpenUpSDK.init(activity, appKey);
            OpenUpGameEasyBannerWrapper.getInstance().setGameActivity(activity);
            OpenUpGameEasyBannerWrapper.getInstance().setPolyProxyCallback(callback);

            // Each ad bridge gets the same Activity and callback, so all ad events reach the game
            // through a single callback.
            UnityInterstitialManager.getInstance().setActivity(activity);
            UnityInterstitialManager.getInstance().setUnityCallback(callback);
            UnityRewardVideoBridge.getInstance().setActivity(activity);
            UnityRewardVideoBridge.getInstance().setUnityBridge(callback);
            UnityIconAdBridge.getInstance().setActivity(activity);
            UnityIconAdBridge.getInstance().setUnityBridge(callback);
            // Binding starts the banner wrapper in the focused state; the orientation is captured
            // last, from the bound Activity.
            setApplicationDefaultFoucus(true);
            sActivityOrentation = activity.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Expects groupNamesJson shaped like {"array":["a","b"]}, which yields groupNames {"a","b"}.
     * Null or empty text, unparsable JSON, and a missing or empty array all leave groupNames null,
     * and the SDK is still initialized with the other arguments.
     */
    public static void initAbtConfigJson(String gameAccountId, boolean beNew, int playTime, String instCountry, String packageName, int apiLevel, String groupNamesJson) {
        String[] groupNames = null;
        if (groupNamesJson != null && groupNamesJson.length() > 0) {
            try {
                JSONObject json = new JSONObject(groupNamesJson);
                JSONArray jsonArray = json.optJSONArray("array");
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        String[] items = new String[length];
                        for (int i = 0; i < length; i++) {
                            items[i] = jsonArray.getString(i);
                        }
                        // Assigned only after every element has been read, so a failure midway
                        // leaves groupNames null rather than half filled.
                        groupNames = items;
                    }
                }
            } catch (Throwable tr) {
                // Parse errors are only printed; the SDK call below still runs.
                tr.printStackTrace();
            }
        }

        OpenUpSDK.initAbtConfigJson(gameAccountId, beNew, playTime, instCountry, packageName, apiLevel, groupNames);
    }

    /**
     * Returns the config serialized, or the literal "{}" when the SDK has none, so the caller
     * always gets JSON object text.
     */
    public static String getAbtConfig(String placementId) {
        JSONObject json = OpenUpSDK.getAbtConfig(placementId);
        if (json != null) {
            return json.toString();
        }

        return "{}";
    }

    /**
     * 显示插屏广告调试页面
     */
    public static void showInterstitialDebugActivity() {
        // Returns silently when no Activity is bound; the video variant below logs in that case
        // instead.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        OpenUpInterstitialAd.showInterstitialDebugActivity(activity);
    }

    /**
     * 显示激励视频广告调试页面
     */
    public static void showVideoDebugActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            //确保初始化
            OpenUpRewardVideoAd.getInstance(activity);
            OpenUpRewardVideoAd.showVideoDebugActivity(activity);
        } else {
            unityLogi(TAG, "fail to showVideoDebugActivity, sGameActivity is null.");
        }
    }

    /**
     * On regaining focus, ads are refreshed before the reward bridge is marked ready to send.
     * Losing focus skips the refresh, but the banner wrapper, the reward bridge, the interstitial
     * manager and AdConfigManager all receive the new state either way.
     */
    public static void onApplicationFocus(boolean hasFocus) {
        /**底部横幅，顶部横幅 */
        OpenUpGameEasyBannerWrapper.getInstance().onApplicationFocus(hasFocus);

        /*** 激励视频 */
        if (hasFocus) {
            AdConfigManager.getInstance().refreshAds();
        }
        UnityRewardVideoBridge.getInstance().setSendReady(hasFocus);
        /** 插屏 */
        UnityInterstitialManager.getInstance().setForeground(hasFocus);
        AdConfigManager.getInstance().setAppInForeground(hasFocus);
    }

    /**
     * 修改半屏广告变量  isAppFocus
     */
    public static void setApplicationDefaultFoucus(boolean b) {
        // Writes the field directly, unlike onApplicationFocus, which goes through the wrapper's
        // own focus handler.
        OpenUpGameEasyBannerWrapper.getInstance().isAppFocus = b;
    }

    /**
     * 请求激励视频广告
     */
    public static void loadAnroidAdsByManual() {
        OpenUpSDK.loadUpAdsByManual();
    }

    /**
     * 展示激励视频广告
     */
    public static void showRewardVideo(String adSource) {
        UnityRewardVideoBridge.getInstance().showRewardAd(adSource);
    }

    /**
     * 监测激励视频广告是否可用性
     *
     * @return true:可用
     */
    public static boolean isRewardReady() {
        return UnityRewardVideoBridge.getInstance().isAdReady();
    }

    /**
     * 隐藏顶部半屏广告
     */
    public static void hideTopBanner() {
        OpenUpGameEasyBannerWrapper.getInstance().hideBanner(BannerController.Banner_Layout_Top);
    }

    /**
     * 隐藏底部半屏广告
     */
    public static void hideBottomBanner() {
        OpenUpGameEasyBannerWrapper.getInstance().hideBanner(BannerController.Banner_Layout_Bottom);
    }

    /**
     * 显示顶部半屏广告
     */
    public static void showTopBanner(String adName) {
        // The adName chooses which ad to show, and the BannerController constant chooses the top
        // or bottom position.
        OpenUpGameEasyBannerWrapper.getInstance().showBanner(adName, BannerController.Banner_Layout_Top);
    }

    /**
     * 显示底部半屏广告
     */
    public static void showBottomBanner(String adName) {
        OpenUpGameEasyBannerWrapper.getInstance().showBanner(adName, BannerController.Banner_Layout_Bottom);
    }

    /**
     * 显示自定义广告
     *
     * @param left    广告左边距
     * @param top     广告上边距
     * @param right   广告右边距或宽度
     * @param bottom  广告下边距或高度
     * @param style   广告样式
     * @param showIds 要显示的广告id
     */
    public static void showIconAd(double left, double top, double right, double bottom, double style, String showIds) {
        // The casts truncate toward zero, so 10.9 becomes 10 and -0.5 becomes 0 before the int
        // overload runs.
        showIconAd((int) left, (int) top, (int) right, (int) bottom, (int) style, showIds);
    }

    public static void showIconAd(int left, int top, int right, int bottom, int style, String showIds) {
        UnityIconAdBridge.getInstance().loadIcon(left, top, right, bottom, style, showIds);
    }

    /**
     * 移除自定义广告
     */
    public static void removeIconAd(String value) {
        UnityIconAdBridge.getInstance().removeIcon(value);
    }

    /**
     * 查看插屏广告是否可用
     *
     * @param scene 插屏场景
     * @return true:可用
     */
    public static boolean isInterstitialReady(String scene) {
        return UnityInterstitialManager.getInstance().isReady(scene);
    }

    /**
     * 显示插屏广告
     *
     * @param scene 插屏场景
     */
    public static void showInterstitial(String scene) {
        UnityInterstitialManager.getInstance().show(scene);
    }

    /**
     * 插屏反馈回调回来
     *
     * @param showPlacement 插屏场景
     */
    public static void setInterstitialCallbackAt(String showPlacement) {
        // Starts a load of the given placement on the interstitial manager.
        UnityInterstitialManager.getInstance().load(showPlacement);
    }

    /**
     * 激励视频加载回调
     */
    public static void setRewardVideoLoadCallback() {
        // Starts a reward video load on the bridge.
        UnityRewardVideoBridge.getInstance().loadVideo();
    }

    /**
     * 设置顶部半屏的距离
     */
    public static void setTopBannerTopPadding(int topPadding) {
        OpenUpGameEasyBannerWrapper.getInstance().setTopBannerTopPadding(topPadding);
    }

    /**
     * 主动移除半屏广告
     */
    public static void removeBanner(String adUnitId) {
        OpenUpGameEasyBannerWrapper.getInstance().removeBanner(adUnitId);
    }

    /**
     * 关闭整个应用程序
     */
    public static void exitAndroidApp() {
        // Kills this process at once, without finishing Activities or running their lifecycle
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 查看上报是否开启
     */
    public static boolean isReportOnlineEnable() {
        return OnlineReporter.isEnabled();
    }

    /**
     * 日志打印是否开启
     */
    public static boolean isLogOpened() {
        return OpenUpSDK.isLogOpened();
    }

    public static void setIsChild(boolean isChild) {
        OpenUpSDK.setIsChild(isChild);
    }

    public static boolean getIsChild() {
        return OpenUpSDK.isChild();
    }

    public static void setBirthday(int year, int month) {
        OpenUpSDK.setBirthday(year, month);
    }

    public static void setAdjustID(String adjustID) {
        OpenUpSDK.setAdjustId(adjustID);
    }

    public static void setAppsflyerUID(String uid) {
        OpenUpSDK.setAppsFlyerUID(uid);
    }


    //=========================================  广告上报埋点  =================================================

    /**
     * 上报插屏广告展示
     *
     * @param scene 当前场景
     * @param p     当前第三方代码位唯一标志Id
     */
    public static void reportILShowDid(String scene, String p) {
        // Unlike the reward reports below, the interstitial reports are forwarded without checking
        // isReportOnlineEnable here.
        UnityInterstitialManager.getInstance().reportDidShow(scene, p);
    }

    /**
     * 上报插屏广告点击
     *
     * @param scene 当前场景
     * @param p     实际唯一Id
     */
    public static void reportILClick(String scene, String p) {
        UnityInterstitialManager.getInstance().reportDidClick(scene, p);
    }

    /**
     * 上报插屏广告关闭
     *
     * @param scene 当前场景
     * @param p     实际唯一Id
     */
    public static void reportILClose(String scene, String p) {
        UnityInterstitialManager.getInstance().reportDidClose(scene, p);
    }

    /**
     * 上报激励广告展示
     *
     * @param scene 当前场景
     */
    public static void reportRDShowDid(String scene) {
        // Each reward report is dropped here when online reporting is off.
        if (isReportOnlineEnable()) {
            UnityRewardVideoBridge.getInstance().reportPluginShown(scene);
        }
    }

    /**
     * 上报激励广告获取到广告
     *
     * @param scene 当前场景
     */
    public static void reportRDRewardGiven(String scene) {
        if (isReportOnlineEnable()) {
            UnityRewardVideoBridge.getInstance().reportRewardGiven(scene);
        }
    }


    /**
     * 上报激励广告取消广告
     *
     * @param scene 当前场景
     */
    public static void reportRDRewardCancel(String scene) {
        if (isReportOnlineEnable()) {
            UnityRewardVideoBridge.getInstance().reportRewardCancel(scene);
        }
    }

    /**
     * 上报激励广告点击
     *
     * @param scene 当前场景
     */
    public static void reportRDRewardClick(String scene) {
        if (isReportOnlineEnable()) {
            UnityRewardVideoBridge.getInstance().reportRewardClick(scene);
        }
    }

    /**
     * 上报激励广告关闭
     *
     * @param scene 当前场景
     */
    public static void reportRDRewardClose(String scene) {
        if (isReportOnlineEnable()) {
            UnityRewardVideoBridge.getInstance().reportRewardClose(scene);
        }
    }



//   ======================================================  插件接入调用 ================================================


    /**
     * 上报插件消息接收方法
     */
    public static void reportIvokePluginMethodReceive(String info) {
        // Sent only when online reporting is enabled; info is passed through unchanged.
        if (isReportOnlineEnable()) {
            EventTracker.onPluginReceive(info);
        }
    }

    /**
     * 上报插件消息发送方法
     */
    public static void reportIvokePluginMethodSend(String info) {
        if (isReportOnlineEnable()) {
            EventTracker.onPluginSend(info);
        }
    }


    /**
     * Finds a running Activity by reading framework-internal ActivityThread state through
     * reflection. It gets the current ActivityThread, walks the records in its mActivities map,
     * and returns the activity of the first record whose paused flag is false. It returns null
     * when no record is unpaused or when any reflective step throws, because every exception is
     * caught and only printed.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // If several records are unpaused, the map's iteration order decides which one is
            // returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
