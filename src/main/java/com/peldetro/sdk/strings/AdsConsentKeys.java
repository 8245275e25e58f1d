package com.peldetro.sdk.strings;

import com.peldetro.common.strings.ConfigKeys;

/**
 * Names and values of the ad SDK: server addresses, request and report keys, engine callback
 * names, preference keys, cache names and the ad-network classes looked up by name.
 */
public class AdsConsentKeys {

    // servers (overseas and domestic)
    public static final String SERVER_HOST_OVERSEAS = "https://ads-sdk.example/sdk/config";
    public static final String SERVER_HOST_DOMESTIC = "https://adsdk.example/sdk/config";
    public static final String SERVER_PATH_OVERSEAS = "https://ads-sdk.example/sdk/token";
    public static final String SERVER_PATH_DOMESTIC = "https://adsdk.example/sdk/token";
    public static final String REPORT_URL_OVERSEAS = "https://ads-sdk.example/sdk/abtest";
    public static final String REPORT_URL_DOMESTIC = "https://adsdk.example/sdk/abtest";
    public static final String CONFIG_URL_OVERSEAS = "https://ads-sdk.example/sdk/privacy";
    public static final String CONFIG_URL_DOMESTIC = "https://adsdk.example/sdk/privacy";
    public static final String LOG_URL_OVERSEAS = "https://ads-sdk.example/sdk/status";
    public static final String LOG_URL_DOMESTIC = "https://adsdk.example/sdk/status";
    public static final String TRACK_URL_OVERSEAS = "https://ads-sdk.example/sdk/eu";
    public static final String TRACK_URL_DOMESTIC = "https://adsdk.example/sdk/eu";
    public static final String FALLBACK_URL_OVERSEAS = "https://ads-sdk.example/sdk/bidding";
    public static final String FALLBACK_URL_DOMESTIC = "https://adsdk.example/sdk/bidding";

    // url parts
    public static final String urlPathSep = ConfigKeys.senaryKey03;
    public static final String statusSep = "&__status=";
    public static final String cbSep1 = "?session_id=";
    public static final String cbSep2 = "&sdk_ver=";
    public static final String cbSep3 = "&app_ver=";
    public static final String cbKey1 = "&slot=";
    public static final String cbKey2 = "&forcejump=";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String LEGACY_IMAGE_URL_PREFIX = "https://";
    public static final String LEGACY_IMAGE_URL_REPLACEMENT = "http://";
    public static final String PLAY_STORE_URI_PREFIX = "market://details?id=";
    public static final String PLAY_STORE_WEB_PREFIX = "https://play.google.com/store/apps/details?id=";

    // server replies
    public static final String codeKey = "code";
    public static final String dataKey = ConfigKeys.KEY_AD_CONFIG;
    public static final String appKeyResult = "token";
    public static final String messageKey = "message";
    public static final String KEY_STATUS_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_POLL_INTERVAL = "poll_interval";

    // parameters of the requests to the ad server
    public static final String regionKey = "__appkey";
    public static final String appIdKey = "__app_id";
    public static final String pendingParamKey = ConfigKeys.osVersionKey;
    public static final String deviceIdParamKey = ConfigKeys.PARAM_DEVICE_ID;
    public static final String sessionTokenKey = ConfigKeys.PARAM_SESSION_TOKEN;
    public static final String payloadParamKey = "__payload";
    public static final String placementParamKey = "__placement_id";

    // facebook bid request
    public static final String adIdKey = "ad_id";
    public static final String trackingKey1 = "limit_ad_tracking";
    public static final String trackingKey2 = "do_not_track";
    public static final String platformKey = "platform";
    public static final String deviceIdKey = "device_id";
    public static final String sessionIdKey = "session_id";
    public static final String timestampKey = "timestamp";
    public static final String adTypeKey = "ad_type";
    public static final String networkKey = "network";
    public static final String placementKey = "placement_id";
    public static final String payloadKey = "bidder_token";
    public static final String requestIdKey = "r";

    // ABTest request
    public static final String packageNameKey = "package_name";
    public static final String appVersionKey = "app_version";
    public static final String osVersionKey = "os_version";
    public static final String appKeyKey = "game_account_id";
    public static final String flagKey = "be_new";
    public static final String networkTypeKey = "network_type";
    public static final String sessionValueKey = "session_id";
    public static final String deviceModelKey = "device_model";
    public static final String carrierKey = "carrier";
    public static final String versionKey = "play_time";
    public static final String channelKey = "country";
    public static final String advertisingIdKey = "gaid";
    public static final String anaDeviceIdKey = "open_id";
    public static final String anaSessionIdKey = "ana_session_id";
    public static final String extrasJsonKey = "extras";
    public static final String extraKey = "package_name";
    public static final String groupKey = "api_level";
    public static final String tagsKey = "group_names";

    // online report of debug events
    public static final String eventsKey = "events";
    public static final String eventNameKey = "event";
    public static final String eventExtraKey = "extra";
    public static final String macKey = "mac";
    public static final String serialNoKey = "serial_no";
    public static final String ipKey = "ip";
    public static final String sdkVersionKey = "sdk_version";
    public static final String buildDisplayKey = "build_display";
    public static final String manufacturerKey = "manufacturer";
    public static final String modelKey = "model";
    public static final String networkNameKey = "network_name";
    public static final String sdkBuildKey = "sdk_build";
    public static final String debugFlagKey = "debug";

    // server bidding sources
    public static final String REWARD_VIDEO_TYPE = "reward_video";
    public static final String INTERSTITIAL_TYPE = "interstitial";
    public static final String DISPLAY_KEY_NAME = "display_key";
    public static final String IS_AVAILABLE_KEY = "is_available";
    public static final String PRICE_KEY = "price";
    public static final String AD_KEY_NAME = "ad_key";
    public static final String NETWORK_KEY = "network";
    public static final String SOURCE_KEY = "source";
    public static final String REQUEST_ID_KEY = "request_id";

    // report parameters
    public static final String PLACEMENT_ID = "__placement_id";
    public static final String READY_RESULT = "__ready";
    public static final String AD_ID = "__ad_id";
    public static final String REQUEST_ID = "__request_id";
    public static final String AD_FORMAT_KEY = "__ad_type";
    public static final String AD_FORMAT_VALUE = "interstitial";
    public static final String NETWORK_NAMES = "__networks";
    public static final String PRIORITY = "__priority";
    public static final String ERROR_MESSAGE = "__error";
    public static final String KEY_DISPLAY_KEY = "__display_key";
    public static final String KEY_SLOT_ID = "__slot_id";
    public static final String KEY_REQUEST_ID = "__request_id";
    public static final String KEY_ELAPSED_TIME = "__elapsed";
    public static final String KEY_AD_UNIT_ID = "__ad_unit_id";
    public static final String keyAdType = "__ad_type";
    public static final String valueAdType = "reward_video";
    public static final String valueBanner = "banner";
    public static final String valueRectangle = "rectangle";
    public static final String keyPlacement = "__placement_id";
    public static final String keyPlacementId = "__placement_id";
    public static final String keyAdSlotId = "__slot_id";
    public static final String keyIsReady = "__ready";
    public static final String keyDisplayName = "__display_name";
    public static final String keyRequestId = "__request_id";
    public static final String keyLoadedIds = "__loaded_ids";
    public static final String keyPriority = "__priority";
    public static final String keyErrorMessage = "__error";
    public static final String errorPayloadKey = "__response";
    public static final String errorLengthKey = "__response_length";
    public static final String birthYearParamKey = "__birth_year";
    public static final String birthMonthParamKey = "__birth_month";
    public static final String coppaParamKey = "__is_child";

    // report events
    public static final String EVENT_IS_READY = "_NEW_IL_ISREADY";
    public static final String EVENT_PLACEMENT_MISSING = "_NEW_IL_NO_CONFIG";
    public static final String EVENT_SHOW = "_NEW_IL_SHOW";
    public static final String EVENT_SHOW_PRIORITY = "_NEW_IL_SHOW_PRIORITY";
    public static final String EVENT_OPENED = "_NEW_IL_OPEN";
    public static final String EVENT_OPEN_FAILED = "_NEW_IL_OPEN_FAIL";
    public static final String EVENT_CLICKED = "_NEW_IL_CLICK";
    public static final String EVENT_CLOSED = "_NEW_IL_CLOSE";
    public static final String EVENT_SUFFIX_LOAD = "LOAD";
    public static final String EVENT_SUFFIX_LOAD_FAIL = "LOAD_FAIL";
    public static final String EVENT_SUFFIX_LOAD_SUCCESS = "LOAD_SUCCESS";
    public static final String eventConfigMissing = "_NEW_RDA_NO_CONFIG";
    public static final String eventReportIsReady = "_NEW_RDA_ISREADY";
    public static final String eventNoAdReward = "_NEW_RDA_NO_AD_REWARD";
    public static final String eventShowAd = "_NEW_RDA_SHOW";
    public static final String eventShowAdPriority = "_NEW_RDA_SHOW_PRIORITY";
    public static final String eventAdOpened = "_NEW_RDA_OPEN";
    public static final String eventReportFailure = "_NEW_RDA_OPEN_FAIL";
    public static final String eventClicked = "_NEW_RDA_CLICK";
    public static final String eventClosed = "_NEW_RDA_CLOSE";
    public static final String eventTooShort = "_NEW_RDA_TOO_SHORT";
    public static final String eventRewardGiven = "_NEW_RDA_REWARD";
    public static final String eventNoConfig = "_NEW_BN_NO_CONFIG";
    public static final String eventBannerShow = "_NEW_BN_SHOW";
    public static final String eventBannerClick = "_NEW_BN_CLICK";
    public static final String EVENT_CONFIG_DOWNLOAD_START = "_NEW_RES_DOWNLOAD_START";
    public static final String EVENT_CONFIG_DOWNLOAD_DONE = "_NEW_RES_DOWNLOAD_DONE";
    public static final String EVENT_DOWNLOAD_ERROR = "_NEW_RES_DOWNLOAD_ERROR";
    public static final String coppaReportKey = "_NEW_COPPA";

    // texts of the online debug events
    public static final String SHOW_WILL_LABEL = "interstitial will show";
    public static final String DISPLAYED_DETAIL_PREFIX = "interstitial displayed, has listener: ";
    public static final String OPEN_FAILED_DETAIL_PREFIX = "interstitial failed to open, has listener: ";
    public static final String CLICK_DETAIL_PREFIX = "interstitial clicked, has listener: ";
    public static final String rewardShowWillMsg = "reward video will show";
    public static final String rewardShowDidMsg = "reward video displayed";
    public static final String openFailMsg = "reward video failed to open";
    public static final String rewardShowClickMsg = "reward video clicked, has listener: ";
    public static final String rewardShowCloseMsg = "reward video closed, has listener: ";
    public static final String rewardGivenPrefix = "reward given, has listener: ";
    public static final String rewardGivenMsg = "reward given without video";
    public static final String tooShortMsg = "video watched too short: ";
    public static final String msgNoConfig = "no banner config";
    public static final String msgInitError = "banner init error: ";
    public static final String msgLoadStart = "banner load start";
    public static final String msgLoadOk = "banner loaded";
    public static final String msgLoadFail = "banner load failed: ";
    public static final String msgLoadException = "banner load exception: ";
    public static final String msgShow = "banner shown";
    public static final String msgClickHasListener = "banner clicked, has listener: ";

    // callbacks to the game engine: call name, then message
    public static final String BANNER_SHOW_METHOD = "banner_didshow";
    public static final String BANNER_SHOW_MESSAGE = "banner shown: ";
    public static final String BANNER_CLICK_METHOD = "banner_didclick";
    public static final String BANNER_CLICK_MESSAGE = "banner clicked: ";
    public static final String BANNER_REMOVE_METHOD = "banner_didremove";
    public static final String BANNER_REMOVE_SUCCESS_MESSAGE = "banner removed: ";
    public static final String BANNER_REMOVE_FAIL_MESSAGE = "banner not removed: ";
    public static final String TOP_BANNER_HIDE_METHOD = "banner_top_didhide";
    public static final String TOP_BANNER_INVISIBLE_METHOD = "banner_top_didhide";
    public static final String TOP_BANNER_INVISIBLE_MESSAGE = "TopBanner did become invisible";
    public static final String BOTTOM_BANNER_HIDE_METHOD = "banner_bottom_didhide";
    public static final String BOTTOM_BANNER_INVISIBLE_METHOD = "banner_bottom_didhide";
    public static final String BOTTOM_BANNER_INVISIBLE_MESSAGE = "BottomBanner did become invisible";
    public static final String loadedTarget = "interstitial_didload";
    public static final String loadedMethod = "interstitial loaded";
    public static final String errorTarget = "interstitial_didloadfail";
    public static final String loadFailedMethod = "interstitial failed to load";
    public static final String showTarget = "interstitial_willshow";
    public static final String displayTarget = "interstitial_didshow";
    public static final String displayMethod = "interstitial shown";
    public static final String clickTarget = "interstitial_didclick";
    public static final String clickMethod = "interstitial clicked";
    public static final String closeTarget = "interstitial_didclose";
    public static final String closeMethod = "interstitial closed";
    public static final String REWARD_LOADED_OBJECT = "reward_didload";
    public static final String REWARD_LOADED_METHOD = "reward video loaded";
    public static final String REWARD_LOAD_FAILED_OBJECT = "reward_didloadfail";
    public static final String REWARD_LOAD_FAILED_METHOD = "reward video failed to load";
    public static final String REWARD_SHOW_OBJECT = "reward_willopen";
    public static final String REWARD_DISPLAYED_OBJECT = "reward_didopen";
    public static final String REWARD_DISPLAYED_PREFIX = "reward video opened";
    public static final String REWARD_CLICKED_OBJECT = "reward_didclick";
    public static final String REWARD_CLICKED_PREFIX = "reward video clicked";
    public static final String REWARD_CLOSED_OBJECT = "reward_didclose";
    public static final String REWARD_CLOSED_PREFIX = "reward video closed";
    public static final String REWARD_GIVEN_OBJECT = "reward_didgiven";
    public static final String REWARD_GIVEN_PREFIX = "reward given";
    public static final String REWARD_DENIED_OBJECT = "reward_didabandon";
    public static final String REWARD_DENIED_PREFIX = "reward denied";
    public static final String ICON_LOADED_OBJECT = "icon_didload";
    public static final String ICON_LOADED_PREFIX = "icon loaded: ";
    public static final String ICON_FAILED_OBJECT = "icon_didloadfail";
    public static final String ICON_FAILED_PREFIX = "icon failed to load: ";
    public static final String ICON_DISPLAYED_OBJECT = "icon_didshow";
    public static final String ICON_DISPLAYED_PREFIX = "icon shown: ";
    public static final String ICON_CLICKED_OBJECT = "icon_didclick";
    public static final String ICON_CLICKED_PREFIX = "icon clicked: ";

    // placements
    public static final String DEFAULT_PLACEMENT_NAME = ConfigKeys.DEFAULT_SLOT_ID;
    public static final String defaultPlacementPrimary = ConfigKeys.DEFAULT_SLOT_ID;
    public static final String defaultPlacementId = ConfigKeys.DEFAULT_SLOT_ID;
    public static final String FALLBACK_PLACEMENT_NAME = ConfigKeys.DEFAULT_SLOT_ID;
    public static final String defaultPlacementFallback = ConfigKeys.KEY_REWARD_VIDEO;
    public static final String REWARD_SUFFIX = ConfigKeys.KEY_REWARD_VIDEO;

    // preference keys
    public static final String adsCoppaIsChild = "key_ads_coppa_is_child";
    public static final String adsUserBirthYear = "key_ads_user_birth_year";
    public static final String adsUserBirthMonth = "key_ads_user_birth_month";
    public static final String adsUserBornMonths = "key_ads_user_born_months";
    public static final String adsUserBornSaved = "key_ads_user_born_saved";
    public static final String ABT_CONFIG_KEY_URL = "key_ads_abt_config";
    public static final String ABT_CONFIG_KEY_DEFAULT = "key_ads_abt_config_default";
    public static final String EXPIRE_KEY_A = "key_ads_abt_expire_a";
    public static final String EXPIRE_KEY_B = "key_ads_abt_expire_b";
    public static final String EXPIRE_KEY_NONE = "key_ads_abt_expire_none";
    public static final String KEY_LAST_CONFIG_URL = "key_ads_last_config_url";

    // manifest meta-data holding the app id
    public static final String adsSdkVersionKey = "openup_app_id";

    // files and resources
    public static final String appKeyCacheFile = ConfigKeys.CONFIG_CACHE_FILE;
    public static final String ROOT_DIR_NAME = "openup_ads";
    public static final String RESOURCE_DIR_NAME = "resource";
    public static final String IMAGE_DIR_NAME = "image";
    public static final String TEMP_DIR_NAME = "temp";
    public static final String CONFIG_FILE_PREFIX = "config_";
    public static final String CONFIG_FILE_SUFFIX = ".zip";
    public static final String idType = "id";
    public static final String layoutType = "layout";
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String ICON_AD_LAYOUT = "openup_ad_view_icon_ads";
    public static final String ICON_AD_IMAGE = "iconGifImageView";
    public static final String ICON_AD_TITLE = "iconTitle";
    public static final String ICON_AD_DESCRIPTION = "tipTextView";

    // network state that wifi-only units wait for
    public static final String networkNone = "wifi";
    public static final String MAIN_PROCESS_NAME = "wifi";

    // network names outside the AdNetwork list: tt and mintegral in both formats, pangle in interstitials
    public static final String TT_NAME = "tt";
    public static final String MINTEGRAL = "mintegral";
    public static final String PANGLE = "pangle";
    public static final String MINTEGRAL_NAME = MINTEGRAL;
    public static final String PLAYABLE_CORE_NETWORK = MINTEGRAL;
    public static final String PLAYABLE_CORE_ALT_NETWORK = TT_NAME;
    public static final String CHARTBOOST_CORE_NETWORK = PANGLE;
    public static final String SLOT_CODE_NETWORK = TT_NAME;
    public static final String EXTRA_SLOT_NETWORK = MINTEGRAL;
    public static final String INTERSTITIAL_EXTRA_SLOT_NETWORK = PANGLE;
    public static final String ADS_KEY_1 = TT_NAME;
    public static final String ADS_KEY_2 = MINTEGRAL;
    public static final String ADS_KEY_3 = PANGLE;

    // ad-network classes looked up by name
    public static final String ADMOB_REQUIRED_CLASS_1 = "com.google.android.gms.ads.MobileAds";
    public static final String ADMOB_REQUIRED_CLASS_2 = "com.google.android.gms.ads.AdRequest";
    public static final String ADMOB_REQUIRED_CLASS_3 = "com.google.android.gms.ads.InterstitialAd";
    public static final String ADMOB_REQUIRED_CLASS_4 = "com.google.android.gms.ads.reward.RewardedVideoAd";
    public static final String ADMOB_NEW_CLASS = "com.google.android.gms.ads.rewarded.RewardedAd";
    public static final String FACEBOOK_CORE_CLASS = "com.facebook.ads.AudienceNetworkAds";
    public static final String FACEBOOK_BIDDING_CLASS = "com.facebook.ads.BidderTokenProvider";
    public static final String FACEBOOK_FOR_BID_CLASS = "com.facebook.ads.Ad";
    public static final String FACEBOOK_IMP_LOG_CLASS = "com.facebook.ads.AdListener";
    public static final String FACEBOOK_CLASS = "com.facebook.ads.RewardedVideoAd";
    public static final String VUNGLE_CLASS = "com.vungle.warren.InitCallback";
    public static final String EXTRA_SDK_CLASS = "com.vungle.warren.BuildConfig";
    public static final String ADCOLONY_CLASS = "com.adcolony.sdk.AdColony";
    public static final String UNITY_CLASS = "com.unity3d.ads.UnityAds";
    public static final String APPLOVIN_CLASS = "com.applovin.sdk.AppLovinSdk";
    public static final String PLAYABLEADS_CLASS = "com.sw.playablead.app.PlayableRewardAd";
    public static final String PLAYABLEADS_EXTRA_CLASS = "com.sw.playablead.app.PlayableInterstitialAd";
    public static final String PLAYABLEADS_INNER_CLASS = "com.sw.playablead.app.PlayableRecommendedAd";
    public static final String PLAYABLEADS_INNER_EXTRA_CLASS = "com.sw.playablead.app.PlayableRecommendedRewardAd";
    public static final String CHARTBOOST_CLASS = "com.chartboost.sdk.Chartboost";
    public static final String CHARTBOOST_NEW_CLASS = "com.chartboost.heliumsdk.HeliumSdk";
    public static final String IRONSOURCE_CLASS = "com.ironsource.mediationsdk.IronSource";
    public static final String VK_CLASS = "com.my.target.common.MyTargetPrivacy";
    public static final String MAIO_CLASS = "jp.maio.sdk.android.MaioAds";
    public static final String NEND_CLASS = "net.nend.android.NendAdRewardedVideo";
    public static final String AMAZON_CLASS = "com.amazon.device.ads.AdRegistration";
    public static final String PLAYABLE_CORE_CLASS = "com.mintegral.msdk.out.MIntegralSDKFactory";
    public static final String PLAYABLE_CORE_ALT_CLASS = "com.bytedance.sdk.openadsdk.TTAdSdk";
    public static final String CHARTBOOST_CORE_CLASS = "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd";

    // static fields holding the ad-network versions
    public static final String VERSION_FIELD = "VERSION_NAME";
    public static final String VUNGLE_VERSION_CLASS = "com.vungle.warren.BuildConfig";
    public static final String FACEBOOK_VERSION_CLASS = "com.facebook.ads.BuildConfig";
    public static final String PLAYABLEADS_VERSION_CLASS = "com.sw.playablead.app.BuildConfig";
    public static final String APPLOVIN_VERSION_CLASS = "com.applovin.sdk.AppLovinSdk";
    public static final String APPLOVIN_VERSION_FIELD = "VERSION";
    public static final String VK_VERSION_CLASS = "com.my.target.common.MyTargetVersion";
    public static final String PLAYABLE_CORE_VERSION_CLASS = "com.mintegral.msdk.out.MTGConfiguration";
    public static final String PLAYABLE_CORE_VERSION_FIELD = "SDK_VERSION";

    // present only where the inspect tool is installed
    public static final String RAW_NAME = "openup_doctor";
    public static final String KEY_A = "com.peldetro.doctor.OnlineDoctor";
    public static final String KEY_B = "com.peldetro.doctor.OnlineDoctorActivity";
    public static final String KEY_C = "com.peldetro.tools.AdInspector";
    public static final String KEY_D = "com.peldetro.tools.AdInspectorActivity";

    // true when every value above is filled
    public static boolean loadAll() {
        return ConfigKeys.allFilled(AdsConsentKeys.class);
    }
}
