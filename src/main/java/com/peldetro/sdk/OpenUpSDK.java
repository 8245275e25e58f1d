/*
 * Static entry point for an ads SDK that callers set up once with init and then query for A/B test
 * config, COPPA child status and privacy-consent status. init validates its arguments, records the
 * activity and application context, and hands off to initInternal, which configures ad settings,
 * global report parameters and ad startup, then requests A/B config. Most public methods first
 * check applicationContext or the initialized flag and only log through logNotInited when setup
 * has not run. Birthday, child status and consent status are stored through PrefsStore, and
 * setBirthday feeds setIsChild, which sends a delayed report.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.ThreadHelper;
import com.peldetro.sdk.abtest.AbTestManager;
import com.peldetro.sdk.abtest.EuropeanUnionChecker;
import com.peldetro.sdk.adcheck.AdSdkChecker;
import com.peldetro.sdk.adcheck.DeviceUtils;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.ads.AdManager;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.startup.AdsInitHelper;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class OpenUpSDK {
    /**
     * Stays null until init assigns it from the SDK version, so logNotInited and the repeat-init
     * warning use whatever tag init set, and none before init runs.
     */
    private static String logTag;

    public enum UPAdsGlobalZone {
        UPAdsGlobalZoneForeign,
        UPAdsGlobalZoneDomestic,
        UPAdsGlobalZoneAuto
    }

    private static final String adsGlobalZoneForeignKey = "KEY_ADS_GLOBAL_ZONE_FOREIGN".toLowerCase();

    /**
     * Preference flag that, when true, makes both requestAbtConfig and getAbtConfig stop and
     * report failure instead of reaching AbTestManager.
     */
    public static final String KEY_ADS_ABTEST_DISENALBE = "KEY_ADS_ABTEST_DISENALBE".toLowerCase();
    private static boolean debuggable = false;
    /**
     * Set before any of init's setup work, so a second init call always returns with a warning,
     * even if the first call threw partway through initInternal.
     */
    private static boolean initialized;
    public static boolean isDebuggable() {
        return debuggable;
    }
    /**
     * Held weakly so the SDK does not keep an activity alive; getContext falls back to
     * applicationContext once the activity is collected.
     */
    private static WeakReference<Activity> currentActivityRef;

    private static Context applicationContext;
    /**
     * Returns the live tracked activity if there is one, otherwise the application context, which
     * is null before init.
     */
    public static Context getContext() {
        if (currentActivityRef != null && currentActivityRef.get() != null) {
            return currentActivityRef.get();
        }

        return applicationContext;
    }

    public static String getOpenId(Context context) {
        return AnalysisFacade.getDeviceId(context);
    }

    /**
     * A null activity is ignored; otherwise the old reference is cleared and replaced, and the
     * foreground tracker is re-initialised with the new activity.
     */
    protected static void setCurrentActivity(Activity activity) {
        if (activity != null) {
            if (currentActivityRef != null) {
                currentActivityRef.clear();
            }
            currentActivityRef = new WeakReference<>(activity);
            AdConfigManager.getInstance().initForegroundTracker(activity);
        }
    }

    /**
     * appkey is checked before context, and both failures throw IllegalArgumentException; only the
     * first successful call does any setup.
     */
    public static void init(Context context, String appkey) {
        if (TextUtils.isEmpty(appkey)) {
            throw new IllegalArgumentException("appkey should not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        if (initialized) {
            Log.w(logTag, "OpenUpSDK已经进行过初始化");
            return;
        }
        initialized = true;
        logTag = AdConfigStore.getSdkVersion();
        SdkLog.setTag(logTag);

        // A non-activity context still initialises the SDK, but getContext then returns the
        // application context until setCurrentActivity supplies an activity.
        if (context instanceof Activity) {
            currentActivityRef = new WeakReference<>((Activity) context);
        } else {
            Log.w(logTag, "Please init SDK with activity ", null);
        }

        applicationContext = context.getApplicationContext();
        AdConfigManager.getInstance().initForegroundTracker(context);
        // On first init, the lower-cased foreign-zone key is always written as true.
        PrefsStore.saveBoolean(context, adsGlobalZoneForeignKey, true);

        initInternal(context, appkey);
    }

    private static void initInternal(Context context, String appkey) {
        // The appkey is passed to setRegion, and the app id comes from manifest metadata read
        // under adsSdkVersionKey.
        AdConfigStore.getInstance().setRegion(appkey);
        AdConfigStore.getInstance().setAppId(DeviceUtils.getMetaDataString(context, AdsConsentKeys.adsSdkVersionKey));

        SdkLog.info("OpenUpSDK init is called!");

        // check media sdk version first
        if (!AdSdkChecker.isAdMobNewAvailable()) {
            Log.w(logTag, "请使用 17.2.0 以上版本的 Admob 组件");
            Log.w(logTag, "Use Admob in versions 17.2.0 or above");
            Log.w(logTag, "请使用 17.2.0 以上版本的 Admob 组件");
            Log.w(logTag, "Use Admob in versions 17.2.0 or above");
        }

        //初始化AppContextProvider中的全局Context和对应的一些数据
        AppContextHolder.ensureInit(context, true);

        //检测数据列表是否配置正确
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (!AdsConsentKeys.loadAll()) {
                    SdkLog.error("AdsStrTable exist empty string!");
                }
            }
        });

        // Global params go on every report, while the pending __env param is the kind that
        // updateAccessPrivacyInfoStatus clears when the user declines.
        AdInfoReporter.putGlobalParam(ConfigKeys.secondaryKey05, "3102");
        AdInfoReporter.putGlobalParam("__sub_ver", BuildConfig.VERSION_NAME);
        AdInfoReporter.putPendingParam("__env", "1");

        AdConfigManager.getInstance().init();
        AdsInitHelper.initAds();

        // The first A/B request uses an empty account id and default arguments (playTime 0,
        // apiLevel -1, no group names), and it still honours the disable flag.
        requestAbtConfig(applicationContext, "", false, 0, "", "", -1, null);
    }


    //ABtest init
    public static void initAbtConfigJson(String gameAccountId, boolean beNew,
                                         int playTime, String instCountry, String packageName,
                                         int apiLevel, String[] groupNames) {
        // Needs init to have run and a non-empty account id; each failure is logged, and it is
        // reported as an event only when online reporting is enabled.
        if (applicationContext == null) {
            logNotInited();
            if (OnlineReporter.isEnabled()) {
                EventTracker.onAbTestInitFail("AD SDK is not inited.");
            }
            return;
        }

        if (TextUtils.isEmpty(gameAccountId)) {
            SdkLog.error("gameAccountId 请传入用户Id，不能为空");
            if (OnlineReporter.isEnabled()) {
                EventTracker.onAbTestInitFail("gameAccountId is null or empty.");
            }
            return;
        }
        requestAbtConfig(applicationContext, gameAccountId, beNew, playTime, instCountry, packageName, apiLevel, groupNames);
    }

    private static void requestAbtConfig(Context context, String gameAccountId, boolean beNew,
                                         int playTime, String instCountry, String packageName,
                                         int apiLevel, String[] groupNames) {
        if (PrefsStore.getBoolean(context, KEY_ADS_ABTEST_DISENALBE)) {
            if (OnlineReporter.isEnabled()) {
                EventTracker.onAbTestInitFail("ABTest is disable now.");
            }
            return;
        }

        // The instance is looked up by this account id, whereas getAbtConfig always reads from the
        // instance obtained with the fixed key "forcp".
        AbTestManager.getInstance(gameAccountId).init(context, gameAccountId, beNew, playTime, instCountry, packageName, apiLevel, groupNames);
    }

    /**
     * Three guards each return null: not initialised, empty placement id, or the cloud disable
     * flag; a null config from AbTestManager is still reported as a success with empty config
     * text.
     */
    public static JSONObject getAbtConfig(String placementId) {
        if (applicationContext == null) {
            logNotInited();
            if (OnlineReporter.isEnabled()) {
                EventTracker.onAbTestGetFail("AD SDK is not inited.", placementId);
            }
            return null;
        }
        if (TextUtils.isEmpty(placementId)) {
            if (OnlineReporter.isEnabled()) {
                EventTracker.onAbTestGetFail("placementId is null or empty.", placementId);
            }
            SdkLog.error("getAbtConfig 请传入正确的广告位，不能为空");
            return null;
        }

        if (PrefsStore.getBoolean(getContext().getApplicationContext(), KEY_ADS_ABTEST_DISENALBE)) {
            SdkLog.debugInfo("abtest 功能已经被云控关闭");
            if (OnlineReporter.isEnabled()) {
                EventTracker.onAbTestGetFail("ABTest is disable now.", placementId);
            }
            return null;
        }

        JSONObject jsonObj = AbTestManager.getInstance("forcp").getAbtConfig(applicationContext, placementId);
        if (jsonObj != null) {
            SdkLog.info("placementId: " + placementId + " and config: " + jsonObj.toString());
        }
        if (OnlineReporter.isEnabled()) {
            EventTracker.onAbTestGetOk("placementId:" + placementId + ", config:" + (jsonObj == null ? "" : jsonObj.toString()), placementId);
        }

        return jsonObj;
    }

    /**
     * A null result from getAbtConfig passes through as null rather than as an empty string.
     */
    public static String getAbtConfigString(String placementId) {
        JSONObject jsonObj = getAbtConfig(placementId);
        if (jsonObj == null) {
            return null;
        } else {
            return jsonObj.toString();
        }
    }

    public static boolean isInited() {
        return initialized;
    }

    /**
     * Reflects the ad config manager's debug-log switch, which is separate from the debuggable
     * flag set by setDebuggable.
     */
    public static boolean isLogOpened() {
        return AdConfigManager.getInstance().isDebugLogEnabled();
    }

    /**
     * Works before init and also pushes the flag into AppContextHolder.
     */
    public static void setDebuggable(boolean enabled) {
        debuggable = enabled;

        AppContextHolder.setDebugEnabled(enabled);
    }

    /**
     * Rejects a year of 1900 or earlier, a month outside 1..12, and any birth date after now,
     * logging a warning for each and storing nothing.
     */
    public static void setBirthday(int birthYear, int birthMonth) {
        if (applicationContext == null) {
            logNotInited();
            return;
        }

        if (birthYear <= 1900) {
            SdkLog.warning("年份不正确，请输入大于1900的数值");
            return;
        }

        if (birthMonth < 1 || birthMonth > 12) {
            SdkLog.warning("月份不正确，请输入[1-12]的数值");
            return;
        }

        // The Date constructor takes the year as an offset from 1900 and a zero-based month, so
        // (2010, 3) becomes the first day of March 2010.
        Date userBornDate = new Date(birthYear - 1900, birthMonth - 1, 1);
        Date nowDate = new Date();
        boolean isAfer = userBornDate.after(nowDate);
        if (isAfer) {
            SdkLog.warning("输入日期大于现在，请重新输入");
            return;
        }

        try {
            PrefsStore.saveInt(applicationContext, AdsConsentKeys.adsUserBirthYear, birthYear);
            PrefsStore.saveInt(applicationContext, AdsConsentKeys.adsUserBirthMonth, birthMonth);

            // A result of 0, or one equal to the stored value, is not written, but setIsChild
            // still gets the comparison result.
            int months = DeviceUtils.monthsSince(userBornDate);
            if (months != 0 && months != PrefsStore.getInt(applicationContext, AdsConsentKeys.adsUserBornMonths)) {
                PrefsStore.saveInt(applicationContext, AdsConsentKeys.adsUserBornMonths, months);
            }

            // The child threshold is 157 months: 156 months (13 years) counts as a child, and 157
            // months (13 years 1 month) does not; any exception here is swallowed.
            setIsChild(months < 157);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Writes and reports only when the born-saved flag is unset or the value differs from the
     * stored one, for example a repeated setIsChild(false) after the first report does nothing.
     */
    public static void setIsChild(boolean set) {
        if (OpenUpSDK.applicationContext == null) {
            logNotInited();
            return;
        }

        SdkLog.info("COPPA setIsChild input is " + set);

        // Only logs; the stored value is written the same way whether or not ads are enabled.
        if (set && AdConfigManager.getInstance().adEnabled) {
            SdkLog.info("User is child, we will comply with the COPPA");
        }

        try {
            final boolean oldCoppa = PrefsStore.getBoolean(OpenUpSDK.applicationContext, AdsConsentKeys.adsCoppaIsChild);
            final boolean userBornSaved = PrefsStore.getBoolean(OpenUpSDK.applicationContext, AdsConsentKeys.adsUserBornSaved);
            if (!userBornSaved || oldCoppa != set) {
                PrefsStore.saveBoolean(OpenUpSDK.applicationContext, AdsConsentKeys.adsCoppaIsChild, set);

                //本次网络请求完成或者失败后写入过该值
                final boolean finalSet = set;
                // The report runs after 2000 ms and sends the birth year and month read from prefs
                // at that point, along with the COPPA flag as "1" or "0".
                ThreadHelper.scheduleDelayed(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        HashMap params = new HashMap();
                        int birthYear = PrefsStore.getInt(OpenUpSDK.applicationContext, AdsConsentKeys.adsUserBirthYear);
                        int birthMonth = PrefsStore.getInt(OpenUpSDK.applicationContext, AdsConsentKeys.adsUserBirthMonth);
                        params.put(AdsConsentKeys.birthYearParamKey, birthYear + "");
                        params.put(AdsConsentKeys.birthMonthParamKey, birthMonth + "");
                        params.put(AdsConsentKeys.coppaParamKey, finalSet ? "1" : "0");
                        AdInfoReporter.create().withReportKey(AdsConsentKeys.coppaReportKey).addHashParams(params).report();

                        //当前仅上报一次
                        if (!userBornSaved) {
                            PrefsStore.saveBoolean(OpenUpSDK.applicationContext, AdsConsentKeys.adsUserBornSaved, true);
                        }
                    }
                }), 2000L);
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Age is stored months divided by 12 with integer division, so 150 months gives 12; when
     * isChild is true and no months were stored, the method returns 12.
     */
    public static int getAge() {
        if (applicationContext == null) {
            logNotInited();
            return 0;
        }

        int age = PrefsStore.getInt(applicationContext, AdsConsentKeys.adsUserBornMonths) / 12;
        if (isChild() && age == 0) {
            // 12y old
            return 12;
        }

        return age;
    }

    /**
     * Returns true before init, and false whenever ads are disabled, regardless of the stored
     * flag.
     */
    public static boolean isChild() {
        if (applicationContext == null) {
            logNotInited();
            return true;
        }

        if (!AdConfigManager.getInstance().adEnabled) {
            SdkLog.warning("COPPA openCoppa is false, isChild return false");
            return false;
        }

        final boolean isChild = PrefsStore.getBoolean(applicationContext, AdsConsentKeys.adsCoppaIsChild);
        SdkLog.info("COPPA isChild return " + isChild);

        return isChild;
    }

    private static String manifestPackageName;

    @Deprecated
    /**
     * 获取 manifest 中 package
     */
    public static String getManifestPackageName() {
        return manifestPackageName;
    }

    /**
     * 设置 manifest 中 package
     */
    @Deprecated
    public static void setManifestPackageName(String packageName) {
        OpenUpSDK.manifestPackageName = packageName;
    }

    /**
     * 设置游戏客户Id
     */
    public static void setCustomerId(String customerId) {
        // An empty id is ignored without logging.
        if (TextUtils.isEmpty(customerId)) {
            return;
        }

        AnalysisFacade.setUserId(customerId);
    }

    /**
     * 游戏进入前台
     */
    public static void onApplicationResume() {
        // Does nothing before init; onApplicationPause follows the same rule with a focus value of
        // false.
        if (isInited()) {
            OpenUpBaseProxy.onApplicationFocus(true);
        }
    }

    /**
     * 游戏进入后台
     */
    public static void onApplicationPause() {
        if (isInited()) {
            OpenUpBaseProxy.onApplicationFocus(false);
        }
    }

    /**
     * 设置 AppsFlyerUID
     */
    public static void setAppsFlyerUID(String appsFlyerUID) {
        if (TextUtils.isEmpty(appsFlyerUID)) {
            SdkLog.error("请传入正确的AppsFlyerUID");
            return;
        }
        AppContextProvider.setAppsFlyerUid(appsFlyerUID);
    }

    /**
     * 设置 AdjustId
     */
    public static void setAdjustId(String adjustId) {
        if (TextUtils.isEmpty(adjustId)) {
            SdkLog.error("请传入正确的AdjustId");
            return;
        }
        AppContextProvider.setAdjustId(adjustId);
    }

    /**
     * 手动进行广告的拉取
     */
    public static void loadUpAdsByManual() {
        if (!isInited()) {
            logNotInited();
            return;
        }

        AdConfigManager.getInstance().loadAdsIfReady();
    }

    public interface OpenUpEuropeanUnionUserCheckCallBack {
        void isEuropeanUnionUser(boolean isEuropeanUnionUser);
    }

    /**
     * 判断是否为欧盟用户
     */
    public static void isEuropeanUnionUser(Context context, OpenUpEuropeanUnionUserCheckCallBack callBack) {
        // A null context returns without calling the callback, and before init only
        // AppContextHolder is prepared, leaving the initialized flag unset.
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AppContextHolder.ensureInit(context, true);
        }

        EuropeanUnionChecker.checkEuropeanUnionUser(context, callBack);
    }

    /**
     * 初始化隐私状态校验信息
     */
    public static void initAccessPrivacyInfoStatus(Context context) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AppContextHolder.ensureInit(context, true);
        }

        EuropeanUnionChecker.checkValidation(context);
    }

    public interface OpenUpAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();//用户同意
        void onAccessPrivacyInfoDefined();//用户拒绝
    }

    /**
     * 发现信息状态
     */
    public static void notifyAccessPrivacyInfoStatus(final Context context, final OpenUpAccessPrivacyInfoStatusCallBack callBack) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AppContextHolder.ensureInit(context, true);
        }

        int status = PrefsStore.getInt(context, ConfigKeys.primaryKey04);
        if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
            if (callBack != null) {
                callBack.onAccessPrivacyInfoAccepted();
            }
        } else if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
            if (callBack != null) {
                callBack.onAccessPrivacyInfoDefined();
            }
        } else if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
            // Set before the activity starts so the user's choice is first saved through
            // updateAccessPrivacyInfoStatus and then forwarded to the caller's callback.
            OpenUpAccessPrivacyInfoNotifyActivity.setCallback(new OpenUpAccessPrivacyInfoStatusCallBack() {
                @Override
                public void onAccessPrivacyInfoAccepted() {
                    updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                    if (callBack != null) {
                        callBack.onAccessPrivacyInfoAccepted();
                    }
                }

                @Override
                public void onAccessPrivacyInfoDefined() {
                    updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                    if (callBack != null) {
                        callBack.onAccessPrivacyInfoDefined();
                    }
                }
            });

            Intent intent = new Intent(context, OpenUpAccessPrivacyInfoNotifyActivity.class);
            // NEW_TASK is needed because the context passed in may not be an activity, and Android
            // requires this flag to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The new ordinal is saved before the comparison; declining clears pending params and disables
     * analytics on every call, while AccessPrivacyInfoManager re-init and the status report on the
     * upload pool happen only when the value changed.
     */
    public static void updateAccessPrivacyInfoStatus(final Context context, final AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum status) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AppContextHolder.ensureInit(context, true);
        }

        int oldStatus = PrefsStore.getInt(context, ConfigKeys.primaryKey04);
        PrefsStore.saveInt(context, ConfigKeys.primaryKey04, status.ordinal());

        //用户拒绝时，清理缓存
        if (status == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            AdInfoReporter.clearPendingParams();
            AnalysisFacade.disableAccessPrivacyInformation();
        }

        if (oldStatus != status.ordinal()) {
            AccessPrivacyInfoManager.init(context);

            ThreadUtils.runOnUploadPool(new Runnable() {
                @Override
                public void run() {
                    EuropeanUnionChecker.reportStatus(context, status.ordinal());
                }
            });
        }
    }

    /**
     * get 隐私状态信息
     */
    public static AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum getAccessPrivacyInfoStatus(Context context) {
        // A null context yields Unkown; otherwise the stored ordinal is mapped back through the
        // enum's valueOf(int).
        if (context == null) {
            return AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown;
        }

        if (!isInited()) {
            AppContextHolder.ensureInit(context, true);
        }

        return AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.valueOf(PrefsStore.getInt(context, ConfigKeys.primaryKey04));
    }

    /**
     * Starts AdManager with both flags true only after init; a null activity or missing init is
     * logged and nothing else happens.
     */
    public static void autoOneKeyInspect(Activity activity) {
        if (activity == null) {
            SdkLog.errorMessage("activity is null");
            return;
        }
        if (isInited()) {
            AdManager.init(activity, true, true);
        } else {
            logNotInited();
        }
    }

    //Activity 中调用这个方法，控制 Android 系统返回按钮的展示
    public static boolean onAndroidBackKeyDown() {
        if (isInited() && AdManager.isStarted()) {
            AdManager.showDebugPanel();
            return true;
        }
        return false;
    }

    /**
     * Uses logTag, which stays unset until init runs.
     */
    private static void logNotInited() {
        Log.w(logTag, "adsdk 还未初始化, 请先进行初始化");
    }
}
