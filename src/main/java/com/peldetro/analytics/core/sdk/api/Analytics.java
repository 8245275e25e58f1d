/*
 * Static entry point that forwards every call to the AnalysisController singleton. init starts the
 * controller, the log methods turn calls into encoded event records and queue them, and the
 * getters read its config or customer id. Both event paths first ask the controller whether to
 * refresh and, if so, queue a session-start record. They then drop disabled keys, encode the
 * payload, and add a high-priority record of type 4 for one value or type 5 for a list.
 */
package com.peldetro.analytics.core.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.device.DeviceUtils;
import com.peldetro.device.Logger;
import com.peldetro.sdk.core.device.prefs.PreferenceStore;
import com.peldetro.sdk.analytics.event.EventLevel;
import com.peldetro.sdk.analytics.event.EventRecord;
import com.peldetro.sdk.analytics.event.EventRecordUtils;
import com.peldetro.strings.ConfigStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {

    /**
     * The last argument passed to start is always null here, and the production flag is handed on
     * as given.
     */
    public static void init(Context context, String appkey, String channel ,boolean useProductionServer) {
        AnalysisController.getInstance()
                .start(context, appkey, channel, useProductionServer, null);
    }


    /**
     * 开启日志
     */
    public static void setDebugLog(boolean logEnabled) {
        // logEvent and logEventList read this flag before writing their debug line.
        AnalyticsConfig.debugLogging = logEnabled;
    }


    /**
     * 记录事件
     *
     * @param key   事件key
     * @param value 任意字符串
     */
    public static void logEvent(String key, String value) {
        // The session check runs before the key filter, so a session-start record can be queued
        // even when this event is then dropped.
        if (AnalysisController.getInstance().shouldRefresh())
            logSessionStart();
        //不处理的过滤器
        boolean contains = AnalysisController.getInstance().isKeyEnabled(key);
        if (!contains)
            return;
        // A null or empty value is kept and recorded with an empty payload, while a non-empty
        // value whose encoding comes back empty drops the whole event.
        String encodeValue = "";
        if (!TextUtils.isEmpty(value)) {
             encodeValue = EventRecordUtils.encodeSmall(value);
            if (TextUtils.isEmpty(encodeValue))
                return;
        }
        // The debug line shows the raw value, not the encoded one.
        if (AnalyticsConfig.debugLogging)
            Logger.info("logEvent key: " + key + ", value: " + value);
        // 事件类型: 4 单值, 5 列表
        EventRecord record = EventRecordUtils.createRecord(key, 4, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        AnalysisController.getInstance().addRecord(record);
    }

    /**
     * Wraps the map in a one-element list, so it is recorded as a type 5 list event under the same
     * session check and key filter.
     */
    public static void logEventMap(String eventId, Map<String, String> kvMap) {
        List<Map<String, String>> list = new ArrayList<>();
        list.add(kvMap);
        logEventList(eventId, list);
    }

    /**
     * 记录带数组的事件
     *
     * @param eventId   事件id
     * @param eventList 事件列表
     */
    public static void logEventList(String eventId, List<Map<String, String>> eventList) {
        if (AnalysisController.getInstance().shouldRefresh())
            logSessionStart();
        //不处理的过滤器
        boolean contains = AnalysisController.getInstance().isKeyEnabled(eventId);
        if (!contains)
            return;
        String encodeValue = EventRecordUtils.serializeList(eventList);
        // The empty-result drop applies only to a non-null list; a null list goes on to be
        // recorded with whatever serializeList returned.
        if (eventList != null && TextUtils.isEmpty(encodeValue))
            return;
        if (AnalyticsConfig.debugLogging)
            Logger.info("logEvent key: " + eventId + ", value: " + eventList);
        EventRecord record = EventRecordUtils.createRecord(eventId, 5, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        AnalysisController.getInstance().addRecord(record);
    }

    /**
     * session start
     */
    public static void logSessionStart() {
        // The payload is the current time in milliseconds as a decimal string, encoded the same
        // way as a single event value.
        String encodeValue = EventRecordUtils.encodeSmall(""+System.currentTimeMillis());
        EventRecord record = EventRecordUtils.createRecord(ConfigStrings.sessionStartKey, 4, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        AnalysisController.getInstance().addRecord(record);
        // The update time is stamped only after the record is queued, and this path skips the key
        // filter that the log methods apply.
        AnalysisController.getInstance().recordUpdateTime();
    }


    public static void disablePrivacyInfoAccess() {
        AnalysisController.getInstance().disablePrivacyInfoAccess();
    }

    /**
     * @param userId 用户id
     */
    public static void setUserId(String userId) {
        AnalysisController.getInstance().setCustomerId(userId);
    }

    public static String getUserId() {
        return AnalysisController.getInstance().getCustomerId();
    }

    /**
     * 获取渠道id
     */
    public static String getChannel(){
        return AnalysisController.getInstance().getConfig().channel;
    }
    /**
     * 获取注册的id
     */
    public static String getAppKey(){
        return AnalysisController.getInstance().getConfig().appKey;
    }

    /**
     * Any Throwable from the lookup is swallowed, so the caller gets an empty string instead of an
     * exception.
     */
    public static String getAppVersionName(Context context){
        String  version ="";
        try
        {
            version = DeviceUtils.getAppVersionName(context);
        }
        catch (Throwable exp)
        {
        }

        return version;
    }

    public static String getReservedValue(Context context){
        String reservedValue = "";
        try
        {
            reservedValue = DeviceUtils.getReservedValue(context);
        }
        catch (Throwable exp)
        {
        }
        return reservedValue;
    }


    public static String  getOpenId(Context context){
        // When the store is not ready, a non-null context is used to initialize it first; with
        // neither, an empty string is returned instead of an id.
        if (PreferenceStore.isReady()) {
            return DeviceUtils.getOrCreateInstallId();
        } else if (context != null) {
            PreferenceStore.initialize(context);
            return DeviceUtils.getOrCreateInstallId();
        } else {
            return "";
        }
    }
}
