package com.peldetro.device;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;

/**
 * Fetcher class for obtaining the Google Advertising ID.
 */
public class AdvertisingIdFetcher {

    /**
     * 获取Google Advertising ID
     * Advertising ID是可重置的设备标识符，主要用于广告目的
     * 此方法通过AdvertisingIdClient获取信息，并处理可能的异常
     * @param context 应用上下文
     * @return Google Advertising ID，如果无法获取则返回空字符串
     */
    public static String getAdvertisingId(Context context) {
        // Stays empty when the info is null or the lookup throws.
        String gaid = "";
        try {
            // 通过AdvertisingIdClient获取Advertising ID的详细信息
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                gaid = adInfo.getId();
            } else {
                if (AnalyticsConfig.debugLogging) {
                    Log.i("====>\u00a0xxx", "getGaid, AdvertisingIdClient adInfo is null.");
                }
            }
        } catch (Throwable e) {
            // Any failure, including a call on the main thread or missing Play services, is only
            // logged, so the caller gets the empty string.
            Log.i("====>\u00a0xxx", "getGaid, AdvertisingIdClient e:" + e);
            e.printStackTrace();
        }
        return gaid;
    }
}
