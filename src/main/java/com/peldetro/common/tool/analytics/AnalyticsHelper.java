package com.peldetro.common.tool.analytics;

import android.content.Context;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.analytics.core.sdk.api.Analytics;
import com.peldetro.device.StoragePathUtils;

import java.util.List;
import java.util.Map;

/**
 * 分析工具类
 */
public class AnalyticsHelper {

    /**
     * 初始化分析
     *
     * @param context 上下文
     */
    public static void init(Context context, String appKey, String channel, boolean reportEnabled) {
        // Like every method here, forwards to Analytics with the same method set as AliAnalytics.
        Analytics.init(context, appKey, channel, reportEnabled);
    }

    /**
     * 启用调试模式
     *
     * @param isEnable 是否启用
     */
    public static void enableDebugMode(boolean isEnable) {
        Analytics.setDebugLog(isEnable);
    }

    /**
     * 禁用隐私信息访问
     */
    public static void disableAccessPrivacyInformation() {
        Analytics.disablePrivacyInfoAccess();
    }

    /**
     * 记录事件（Map参数）
     *
     * @param event  事件名称
     * @param params 事件参数
     */
    public static void logMap(String event, Map<String, String> params) {
        Analytics.logEventMap(event, params);
    }

    /**
     * 记录事件（List参数）
     *
     * @param event  事件名称
     * @param params 事件参数列表
     */
    public static void logList(String event, List<Map<String, String>> params) {
        Analytics.logEventList(event, params);
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public static String getUserId() {
        return Analytics.getUserId();
    }

    /**
     * 获取产品ID
     *
     * @return 产品ID
     */
    public static String getProductId() {
        // Returns the Analytics app key; no separate product id is read.
        return Analytics.getAppKey();
    }

    /**
     * 获取OpenId
     *
     * @param context 上下文
     * @return OpenId
     */
    public static String getOpenId(Context context) {
        return Analytics.getOpenId(context);
    }

    /**
     * 获取客户ID
     *
     * @return 客户ID
     */
    public static String getCustomerId() {
        // Reads the same value as getUserId, and setCustomerId writes it, so both getters reflect
        // that call.
        return Analytics.getUserId();
    }

    /**
     * 设置客户ID
     *
     * @param customerId 客户ID
     */
    public static void setCustomerId(String customerId) {
        Analytics.setUserId(customerId);
    }

    /**
     * 获取AID
     *
     * @param context 上下文
     * @return AID
     */
    public static String getAid(Context context) {
        // Backed by the app version name.
        return Analytics.getAppVersionName(context);
    }

    /**
     * 获取DID
     *
     * @param context 上下文
     * @return DID
     */
    public static String getDid(Context context) {
        return Analytics.getReservedValue(context);
    }

    /**
     * 获取SDK的存储目录（其中的 log.txt 打开调试日志）
     *
     * @param context 上下文
     * @return 存储目录路径
     */
    public static String getStoragePath(Context context) {
        return StoragePathUtils.getStoragePath(context);
    }

    /**
     * 获取会话ID（服务器分配的用户ID）
     *
     * @return 会话ID
     */
    public static String getSessionId() {
        // Reads deviceId from the AnalysisController config rather than from Analytics.
        return AnalysisController.getInstance().getConfig().deviceId;
    }
}
