package com.peldetro.common.strings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Names and values of the common layer: request and report parameter keys, preference keys,
 * HTTP names and the JSON keys of the ad configuration. The values kept in the string tables
 * are decoded from them when the class is loaded.
 */
public class ConfigKeys {

    // table E
    public static final String probePackageName = StringTableE.getString1();
    public static final String prefsFileName = StringTableE.getString3();
    public static final String secondaryKey04 = StringTableE.getString4();
    public static final String secondaryKey05 = StringTableE.getString5();
    public static final String eventNameParamKey = StringTableE.getString6();
    public static final String secondaryKey07 = StringTableE.getString7();
    public static final String secondaryKey08 = StringTableE.getString8();
    public static final String analyticsDeviceIdKey = StringTableE.getString9();
    public static final String secondaryKey10 = StringTableE.getString10();

    // table F
    public static final String startEventName = StringTableF.getString2();
    public static final String senaryKey03 = StringTableF.getString3();
    public static final String senaryKey04 = StringTableF.getString4();
    public static final String DEFAULT_REQUEST_METHOD = StringTableF.getString5();
    public static final String BODYLESS_REQUEST_METHOD = StringTableF.getString6();
    public static final String senaryKey07 = StringTableF.getString7();
    public static final String senaryKey09 = StringTableF.getString9();
    public static final String senaryKey10 = StringTableF.getString10();

    // table D
    public static final String altPrimaryKey01 = StringTableD.getString1();
    public static final String altPrimaryKey02 = StringTableD.getString2();
    public static final String altPrimaryKey03 = StringTableD.getString3();
    public static final String altPrimaryKey04 = StringTableD.getString4();
    public static final String packageVersionKey = StringTableD.getString6();
    public static final String localeKey = StringTableD.getString8();
    public static final String modelKey = StringTableD.getString9();
    public static final String brandKey = StringTableD.getString10();

    // table C
    public static final String osVersionKey = StringTableC.getString4();
    public static final String androidIdKey = StringTableC.getString8();
    public static final String PARAM_DEVICE_ID = StringTableC.getString9();
    public static final String memoryInfoKey = StringTableC.getString10();

    // table G: throttle preference keys and report message prefixes of the HTTP helper
    public static final String octonaryKey01 = StringTableG.getString1();
    public static final String octonaryKey02 = StringTableG.getString2();
    public static final String octonaryKey03 = StringTableG.getString3();
    public static final String octonaryKey04 = StringTableG.getString4();
    public static final String octonaryKey05 = StringTableG.getString5();
    public static final String octonaryKey06 = StringTableG.getString6();
    public static final String octonaryKey07 = StringTableG.getString7();
    public static final String octonaryKey08 = StringTableG.getString8();
    public static final String octonaryKey09 = StringTableG.getString9();
    public static final String octonaryKey10 = StringTableG.getString10();

    // table B
    public static final String finalKeyA = StringTableB.getString1();
    public static final String finalKeyB = StringTableB.getString2();

    // the same values under the names their readers use
    public static final String fixedParamKey = altPrimaryKey03;
    public static final String fixedParamValue = altPrimaryKey04;
    public static final String reportUrlPathPart = senaryKey03;
    public static final String reportUrlJoinPart = senaryKey04;
    public static final String reportUrlParamKey = secondaryKey05;
    public static final String deviceIdKey = secondaryKey07;
    public static final String sessionIdKey = secondaryKey08;
    public static final String startEventParamKey = secondaryKey04;
    public static final String tertiaryKey10 = DEFAULT_REQUEST_METHOD;
    public static final String quaternaryKey01 = senaryKey07;
    public static final String BODY_REQUEST_METHOD = senaryKey07;

    // HTTP
    public static final String ACCEPT_HEADER = "User-Agent";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String REDIRECT_HEADER = "Location";
    public static final String FALLBACK_REDIRECT_HEADER = "location";
    public static final String CHARSET = "UTF-8";
    public static final String encoding = "UTF-8";
    public static final String quinaryKey08 = "UTF-8";

    // HTTP-DNS fallback of the HTTP helper
    public static final String septenaryKey01 = "ads-sdk.example";
    public static final String septenaryKey02 = "adsdk.example";
    public static final String septenaryKey03 = "report-ads-sdk.example";
    public static final String septenaryKey04 = "report-adsdk.example";
    public static final String septenaryKey05 = "b.adserver.example";
    public static final String septenaryKey06 = "rfq-api.adserver.example";
    public static final String septenaryKey07 = "tech-support.example";
    public static final String septenaryKey08 = "sta.ads-sdk.example";
    public static final String septenaryKey09 = "sta.adsdk.example";
    public static final String septenaryKey10 = "https://dns.example/resolve/";
    public static final String quinaryKey01 = ".com";
    public static final String quinaryKey02 = ".cn";
    public static final String tertiaryKey06 = "__host";
    public static final String tertiaryKey07 = "_NEW_UNKNOWN_HOST";
    public static final String tertiaryKey08 = "https://";
    public static final String tertiaryKey09 = "http://";
    public static final String quaternaryKey02 = "Host";
    public static final String quaternaryKey03 = "Answer";
    public static final String quaternaryKey04 = "1";
    public static final String quaternaryKey05 = "type";
    public static final String quaternaryKey06 = "data";
    public static final String quaternaryKey07 = "__host";
    public static final String quaternaryKey08 = "__ip";
    public static final String quaternaryKey09 = "_NEW_WEBDNS_OK";
    public static final String quaternaryKey10 = "_NEW_WEBDNS_NOK";

    // report parameters of the common layer
    public static final String timeZoneKey = "__time_zone";
    public static final String screenInfoKey = "__screen";
    public static final String manufacturerKey = "__manufacturer";
    public static final String cpuInfoKey = "__cpu";
    public static final String storageInfoKey = "__storage";
    public static final String networkTypeKey = "__network";
    public static final String simOperatorKey = "__sim_operator";
    public static final String carrierKey = "__carrier";
    public static final String rootedKey = "__rooted";
    public static final String batteryLevelKey = "__battery";
    public static final String freeStorageKey = "__free_storage";
    public static final String totalStorageKey = "__total_storage";
    public static final String appListKey = "__app_list";
    public static final String currentTimeKey = "__time";
    public static final String firstLaunchKey = "__first_launch";
    public static final String PARAM_SESSION_TOKEN = "__session_token";
    public static final String PARAM_TRY_TIMES = "__try_times";
    public static final String uploadSkipMarker = "_LOCAL_";
    public static final String otherUploadSkipMarker = "_DEBUG_";
    public static final String responseCodeField = "code";

    // report events
    public static final String REPORT_INIT = "_NEW_CONFIG_INIT";
    public static final String REPORT_CONFIG_REQUEST = "_NEW_CONFIG_REQUEST";
    public static final String REPORT_CONFIG_SUCCESS = "_NEW_CONFIG_SUCCESS";
    public static final String REPORT_CONFIG_FAIL = "_NEW_CONFIG_FAIL";
    public static final String REPORT_DEFAULT_CONFIG = "_NEW_CONFIG_DEFAULT";

    // log prefixes of the analytics start
    public static final String primaryKey01 = "outer analysis sdk inited: ";
    public static final String primaryKey02 = "inner analysis sdk inited: ";

    // preference keys
    public static final String primaryKey04 = "key_ads_privacy_status";
    public static final String primaryKey05 = "key_ads_privacy_need_ask";
    public static final String primaryKey06 = "key_ads_gaid_allowed";
    public static final String primaryKey07 = "key_ads_privacy_message";
    public static final String privacyStatus = primaryKey04;
    public static final String privacyAskRequired = primaryKey05;
    public static final String gaidAllowed = primaryKey06;
    public static final String adCommentContent = primaryKey07;
    public static final String cachedStatePrefKey = "key_ads_android_id";
    public static final String KEY_ORDER_COUNT = "key_ads_order_count";
    public static final String KEY_CONFIG_LOAD_TIME = "key_ads_config_load_time";

    // Google advertising id service
    public static final String adIdServiceAction = "com.google.android.gms.ads.identifier.service.START";
    public static final String adIdServicePackage = "com.google.android.gms";
    public static final String adIdInterfaceToken = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    // resource holding the key of the built-in default config
    public static final String resourceType = "string";
    public static final String resourceName = "openup_config_key";

    // ad configuration: cache file, slots, network state
    public static final String CONFIG_CACHE_FILE = "openup_ads_config";
    public static final String KEY_AD_CONFIG = "data";
    public static final String DEFAULT_SLOT_ID = "default";
    public static final String EU_REGION = "wifi";

    // JSON keys of the ad configuration
    public static final String KEY_REFRESH_INTERVAL = "refresh_interval";
    public static final String KEY_CACHE_SETTING = "cache_setting";
    public static final String KEY_ADMOB_KEY_STATUS = "admob_key_status";
    public static final String KEY_LOG_SWITCH = "log_switch";
    public static final String KEY_CUSTOM_PARAM = "custom_param";
    public static final String KEY_SESSION_TOKEN = "session_token";
    public static final String KEY_ANALYSIS = "analysis";
    public static final String KEY_ANALYSIS_APP_ID = "analysis_app_id";
    public static final String KEY_ANALYSIS_CHANNEL = "analysis_channel";
    public static final String KEY_AD_SHOW = "ad_show";
    public static final String KEY_CONFIG_TIMESTAMP = "config_timestamp";
    public static final String KEY_AD_ENABLED = "ad_enabled";
    public static final String KEY_SHOW_INTERVAL = "show_interval";
    public static final String KEY_ADS_ENABLED = "ads_enabled";
    public static final String KEY_AD_REQUEST = "ad_request";
    public static final String KEY_AUTO_LOAD = "auto_load";
    public static final String KEY_STUDY = "study";
    public static final String KEY_ABTEST_DISABLE = "abtest_disable";
    public static final String KEY_INIT_QUERY = "init_query";
    public static final String KEY_ONLINE_REPORT = "online_report";
    public static final String KEY_CONFIG_VERSION = "config_version";
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    public static final String KEY_CDN_URL = "cdn_url";
    public static final String KEY_INNER_ADS = "inner_ads";
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_LOAD_TIME = "load_time";
    public static final String KEY_CLOSE_TEXT = "close_text";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_EXPIRE_TIME = "expire_time";
    public static final String KEY_C_TYPE = "c_type";
    public static final String KEY_AD_TITLE = "ad_title";
    public static final String KEY_FILE_SIZE = "file_size";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ADVERTISER = "advertiser";
    public static final String KEY_CALL_TO_ACTION = "call_to_action";
    public static final String KEY_AD_DESCRIPTION = "ad_description";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_RATING = "rating";
    public static final String KEY_CLOSE_POSITION = "close_position";
    public static final String KEY_CLICK_TYPE = "click_type";
    public static final String KEY_LANDING_URL = "landing_url";
    public static final String KEY_RETRY = "retry";
    public static final String KEY_RETRY_COUNT = "retry_count";
    public static final String KEY_RETRY_TIMEOUTS = "retry_timeouts";
    public static final String KEY_AD_TIMESTAMPS = "ad_timestamps";
    public static final String KEY_AD_TYPES = "ad_types";
    public static final String KEY_BANNER = "banner";
    public static final String KEY_RECTANGLE = "rectangle";
    public static final String KEY_INTERSTITIAL = "interstitial";
    public static final String KEY_REWARD_VIDEO = "reward_video";
    public static final String KEY_ICON = "icon";
    public static final String KEY_ICON_ADS = "icon_ads";
    public static final String KEY_ICON_IMAGE_URL = "icon_image_url";
    public static final String KEY_ICON_TIMESTAMP = "icon_timestamp";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SORT_ORDER = "sort_order";
    public static final String KEY_DISPLAY_TRACK_URL = "display_track_url";
    public static final String KEY_SHOW_TRACK_URL = "show_track_url";
    public static final String KEY_SERVERS = "servers";
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_FALLBACK_CONFIG_URL = "fallback_config_url";

    // JSON keys of the ad units and their sources
    public static final String KEY_UNIT_ENABLED = "unit_enabled";
    public static final String KEY_UNIT_INTERVAL = "unit_interval";
    public static final String KEY_UNIT_EXPIRE_TIME = "unit_expire_time";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_CURRENT_INDEX = "current_index";
    public static final String KEY_CLOSE_DELAY = "close_delay";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_CLOSED = "closed";
    public static final String KEY_FALLBACK_KEYS = "fallback_keys";
    public static final String KEY_MAX_SKIPS = "max_skips";
    public static final String KEY_MAX_SHOWS = "max_shows";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_COMPLETED = "completed";
    public static final String KEY_SOURCES = "sources";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_PLACEMENT_ID = "placement_id";
    public static final String KEY_SOURCE_TIMESTAMP = "source_timestamp";
    public static final String KEY_PLAYABLE_KEY = "playable_key";
    public static final String KEY_IRONSOURCE_ID = "ironsource_id";
    public static final String KEY_SOURCE_ID = "source_id";
    public static final String KEY_BID_KEY = "bid_key";
    public static final String KEY_NEND_SLOT = "nend_slot";
    public static final String KEY_SESSION_KEY = "session_key";
    public static final String KEY_DISPLAY_ALT = "display_alt";
    public static final String KEY_DISPLAY_EXTRA = "display_extra";
    public static final String KEY_SLOT_CODE = "slot_code";
    public static final String KEY_SLOT_CODE_ALT = "slot_code_alt";
    public static final String KEY_SLOT_CODE_EXTRA = "slot_code_extra";
    public static final String KEY_LABEL = "label";
    public static final String KEY_ADMOB_UNIT = "admob_unit";
    public static final String KEY_UNIT_ID = "unit_id";
    public static final String KEY_VUNGLE_KEY = "vungle_key";
    public static final String KEY_MAIO_KEY = "maio_key";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_CHARTBOOST_KEY = "chartboost_key";
    public static final String KEY_VARIANT = "variant";
    public static final String KEY_CLICKABLE = "clickable";
    public static final String KEY_CACHED = "cached";
    public static final String KEY_SOURCE_ENABLED = "source_enabled";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_PRIORITY = "priority";

    // true when every value above is filled
    public static boolean loadAndVerify() {
        return allFilled(ConfigKeys.class);
    }

    // true when every static String of the table is filled
    public static boolean allFilled(Class<?> table) {
        try {
            for (Field field : table.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    String value = (String) field.get(null);
                    if (value == null || value.length() == 0) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
