package com.peldetro.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.common.advertising.identity.AppContextProvider;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 请求标识（User-Agent）与设备信息
 */
public class UserAgentUtil {

    public static String buildUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        if (context != null) {
            agent += " " + context.getPackageName() + "/" + DeviceUtils.getVersionName(context);
        }
        return agent;
    }

    public static String getCarrier() {
        return AppContextProvider.getCarrier(AnalysisController.getInstance().getContext());
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getBatteryLevel(Context context) {
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                return level * 100 / scale;
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    public static long getRamSize(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable e) {
        }
        return 0;
    }

    public static String getNetworkName(Context context) {
        NetworkInfo info = DeviceUtils.getActiveNetworkInfo(context);
        return info == null ? "" : info.getTypeName();
    }

    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }

    public static int getBootCount() {
        try {
            Context context = AnalysisController.getInstance().getContext();
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
        } catch (Throwable e) {
        }
        return 0;
    }

    public static int getSimState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimState();
        } catch (Throwable e) {
        }
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static int getVolume(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
        }
        return 0;
    }
}
