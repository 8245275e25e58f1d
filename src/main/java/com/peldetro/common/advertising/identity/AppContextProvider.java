package com.peldetro.common.advertising.identity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.zip.DiskUsage;
import com.peldetro.common.tool.zip.StorageInfo;
import com.peldetro.device.DeviceUtils;
import com.peldetro.device.StoragePathUtils;
import com.peldetro.device.UserAgentUtil;
import com.peldetro.sdk.utils.OpenTextHandle;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 全局Context与设备、应用信息
 */
public class AppContextProvider {
    // built-in ad config, used when the server config cannot be fetched
    private static final String DEFAULT_AD_CONFIG = "{}";

    private static Context context;
    private static String adId = "";
    private static String sessionId;
    private static String firstLaunch;

    public static void init(final Context context) {
        AppContextProvider.context = context;
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                if (!AccessPrivacyInfoManager.isGetGaidAllowed(context)) {
                    return;
                }
                String id = DeviceUtils.getGaid(context);
                if (!TextUtils.isEmpty(id)) {
                    adId = id;
                    AdInfoReporter.putGlobalParam(ConfigKeys.secondaryKey10, id);
                }
            }
        });
    }

    // fills the "__pkg" parameter
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageVersion(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static String getScreenInfo(Context context) {
        return DeviceUtils.getScreenWidth(context) + "x" + DeviceUtils.getScreenHeight(context);
    }

    public static String getTimeZone() {
        return UserAgentUtil.getTimezone();
    }

    public static String getLocale() {
        return UserAgentUtil.getLocale();
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }

    public static String getDeviceModel() {
        return DeviceUtils.getModel();
    }

    public static String getManufacturer() {
        return DeviceUtils.getManufacturer();
    }

    public static String getCpuInfo() {
        return UserAgentUtil.getCpuAbi();
    }

    public static String getMemoryInfo() {
        return String.valueOf(UserAgentUtil.getRamSize(context));
    }

    public static String getStorageInfo() {
        StorageInfo.refreshSize(context);
        return StorageInfo.getAvailableSize() + "/" + StorageInfo.getTotalSize();
    }

    // "wifi" on Wi-Fi (the state AdsConsentKeys.networkNone names), "2g"/"3g"/"4g" on mobile, "none" offline
    public static String getNetworkType(Context context) {
        int type = DeviceUtils.getNetworkType(context);
        if (type == 1) {
            return "wifi";
        } else if (type == -1) {
            return "none";
        } else if (type == 0) {
            return "unknown";
        }
        return type + "g";
    }

    // compared with ConfigKeys.EU_REGION ("wifi") for the listeners' on-wifi flag
    public static String getCountryCode(Context context) {
        return getNetworkType(context);
    }

    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimOperator();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getNetworkOperatorName();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getNetworkName(Context context) {
        return UserAgentUtil.getNetworkName(context);
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public static boolean isRooted(Context context) {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static int getBatteryLevel(Context context) {
        return UserAgentUtil.getBatteryLevel(context);
    }

    public static long getFreeStorage() {
        return DiskUsage.getTotalFree();
    }

    public static long getTotalStorage() {
        return DiskUsage.getTotalSpace();
    }

    // installed apps other than the system's
    public static String getAppList() {
        StringBuilder list = new StringBuilder();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (list.length() > 0) {
                    list.append(',');
                }
                list.append(info.packageName);
            }
        }
        return list.toString();
    }

    public static String getCurrentTime(Context context) {
        return String.valueOf(System.currentTimeMillis());
    }

    // "1" in the first run of the app with the SDK, "0" afterwards
    public static String isFirstLaunch(Context context) {
        if (firstLaunch == null) {
            firstLaunch = PrefsStore.contains(context, ConfigKeys.firstLaunchKey) ? "0" : "1";
            PrefsStore.saveLong(context, ConfigKeys.firstLaunchKey, System.currentTimeMillis());
        }
        return firstLaunch;
    }

    public static String getUserAgent(Context context) {
        return UserAgentUtil.buildUserAgent(context);
    }

    public static String getSignKey(Context context) {
        return getUserAgent(context);
    }

    public static String getRequestToken(Context context) {
        return getUserAgent(context);
    }

    public static String getRequestHeaders(Context context) {
        return getUserAgent(context);
    }

    public static String getAdId(Context context) {
        return adId;
    }

    public static Object getAdvertisingId(Context context) {
        return adId;
    }

    public static String getSessionIdValue(Context context) {
        if (sessionId == null) {
            sessionId = DeviceUtils.generateRandomMd5();
        }
        return sessionId;
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getExternalStoragePath(Context context) {
        return StoragePathUtils.getStoragePath(context);
    }

    public static boolean isExternalStorageAvailable(Context context) {
        String path = getExternalStoragePath(context);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    // compared with AdsConsentKeys.MAIN_PROCESS_NAME ("wifi") before loading wifi-only units
    public static String getProcessName(Context context) {
        return getNetworkType(context);
    }

    // the built-in config, encoded as the server's cached config is
    public static String getDefaultConfig() {
        String json = "{\"" + ConfigKeys.KEY_AD_CONFIG + "\":" + DEFAULT_AD_CONFIG + "}";
        return OpenTextHandle.encodeText(json, ThreadUtils.getDecodeKey(context));
    }

    public static String getAdSize(Activity activity) {
        return String.valueOf(DeviceUtils.getScreenWidth(activity));
    }

    public static String getScreenSize(Activity activity) {
        return String.valueOf(DeviceUtils.getScreenWidth(activity));
    }

    public static void setAppsFlyerUid(String uid) {
        AdInfoReporter.putGlobalParam(ConfigKeys.altPrimaryKey01, uid);
    }

    public static void setAdjustId(String id) {
        AdInfoReporter.putGlobalParam(ConfigKeys.altPrimaryKey02, id);
    }
}
