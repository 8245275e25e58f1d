package com.peldetro.sdk.reporter;

/**
 * 实际的事件跟踪，与各种事件对外的API 一一对应
 *
 *
 */
public class EventTracker {

    /**
     * 配置加载
     */
    public static void onCfgLoad(String message) {
        // Config events carry no adId or placement; enqueueEvent turns both nulls into empty
        // strings.
        OnlineReporter.enqueueEvent(ReportEvent.KEY_CONFIG_LOAD, null, null, message);
    }

    /**
     * 配置加载成功
     * @param message
     */
    public static void onCfgLoadOk(String message) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_CONFIG_OK, null, null, message);
    }

    /**
     * 配置加载失败
     * @param message
     */
    public static void onCfgLoadFail(String message) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_CONFIG_FAIL, null, null, message);
    }

    /**
     * 广告加载
     * @param isReward 是否为激励广告
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onLoad(boolean isReward, String placementId, String adId, String message,
                              String eventExtra) {
        // isReward picks the rewarded key; false always means interstitial. Banners have their own
        // methods.
        track(isReward ? ReportEvent.KEY_REWARD_LOAD : ReportEvent.KEY_INTER_LOAD, adId, placementId, message,
                eventExtra);
    }

    /**
     * 广告加载成功
     * @param isReward 是否为激励广告
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onLoadOk(boolean isReward, String placementId, String adId, String message,
                                String eventExtra) {
        track(isReward ? ReportEvent.KEY_REWARD_LOAD_OK : ReportEvent.KEY_INTER_LOAD_OK, adId, placementId,
                message, eventExtra);
    }

    /**
     * 广告加载失败
     * @param isReward 是否为激励广告
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onLoadFail(boolean isReward, String placementId, String adId, String message,
                                  String eventExtra) {
        // Sends rd_load_nok or il_load_nok. Banner failures use ban_load_fail instead.
        track(isReward ? ReportEvent.KEY_REWARD_LOAD_FAIL : ReportEvent.KEY_INTER_LOAD_FAIL, adId, placementId,
                message, eventExtra);
    }
    /**
     * 激励广告准备显示
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardShowWill(String placementId, String adId, String message,
                                        String eventExtra) {
        // Sent as rd_show_will, separate from rd_show_did sent by onRewardShowDid.
        track(ReportEvent.KEY_REWARD_SHOW_WILL, adId, placementId, message, eventExtra);
    }

    /**
     * 激励广告显示成功
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardShowDid(String placementId, String adId, String message,
                                       String eventExtra) {
        track(ReportEvent.KEY_REWARD_SHOW, adId, placementId, message, eventExtra);
    }

    /**
     * 激励广告被点击
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardShowClick(String placementId, String adId, String message,
                                         String eventExtra) {
        track(ReportEvent.KEY_REWARD_CLICK, adId, placementId, message, eventExtra);
    }

    /**
     * 激励广告被关闭
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardShowClose(String placementId, String adId, String message,
                                         String eventExtra) {
        track(ReportEvent.KEY_REWARD_CLOSE, adId, placementId, message, eventExtra);
    }

    /**
     * 激励广告激励给用户
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardGiven(String placementId, String adId, String message,
                                     String eventExtra) {
        track(ReportEvent.KEY_REWARD_REWARDED, adId, placementId, message, eventExtra);
    }

    /**
     * 激励广告未给予奖励
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardNoReward(String placementId, String adId, String message,
                                        String eventExtra) {
        // Sent as rd_show_no_reward; onRewardGiven sends rd_show_given_reward.
        track(ReportEvent.KEY_REWARD_NO_REWARD, adId, placementId, message, eventExtra);
    }

    /**
     * 插播广告准备显示
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialShowWill(String placementId, String adId, String message,
                                              String eventExtra) {
        // Sent as il_show_will, separate from il_show_did sent by onInterstitialShowDid.
        track(ReportEvent.KEY_INTER_SHOW_WILL, adId, placementId, message, eventExtra);
    }

    /**
     * 插播广告显示成功
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialShowDid(String placementId, String adId, String message,
                                             String eventExtra) {
        track(ReportEvent.KEY_INTER_SHOW, adId, placementId, message, eventExtra);
    }

    /**
     * 插播广告被点击
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialShowClick(String placementId, String adId, String message,
                                               String eventExtra) {
        track(ReportEvent.KEY_INTER_CLICK, adId, placementId, message, eventExtra);
    }

    /**
     * 插播广告被关闭
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialShowClose(String placementId, String adId, String message,
                                               String eventExtra) {
        track(ReportEvent.KEY_INTER_CLOSE, adId, placementId, message, eventExtra);
    }

    /**
     * 横幅广告加载
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onBannerLoad(String placementId, String adId, String message,
                                    String eventExtra) {
        track(ReportEvent.KEY_BANNER_LOAD, adId, placementId, message, eventExtra);
    }

    /**
     * 横幅广告加载成功
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onBannerLoadOk(String placementId, String adId, String message,
                                      String eventExtra) {
        track(ReportEvent.KEY_BANNER_LOAD_OK, adId, placementId, message, eventExtra);
    }

    /**
     * 横幅广告加载失败
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onBannerLoadFail(String placementId, String adId, String message,
                                        String eventExtra) {
        // Sent as ban_load_fail, unlike the _nok suffix used for rewarded and interstitial
        // failures.
        track(ReportEvent.KEY_BANNER_LOAD_FAIL, adId, placementId, message, eventExtra);
    }

    /**
     * 横幅广告显示
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onBannerShow(String placementId, String adId, String message,
                                    String eventExtra) {
        // Sent as ban_show; banners have no will/did pair.
        track(ReportEvent.KEY_BANNER_SHOW, adId, placementId, message, eventExtra);
    }

    /**
     * 横幅广告被点击
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onBannerShowClick(String placementId, String adId, String message,
                                         String eventExtra) {
        track(ReportEvent.KEY_BANNER_CLICK, adId, placementId, message, eventExtra);
    }

    // 插件
    /**
     * 插件准备显示第三方广告
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardPluginShowWill(String placementId, String adId, String message,
                                              String eventExtra) {
        // Plugin events use their own keys with a _plugin_ infix, so they are counted apart from
        // the direct ad events.
        track(ReportEvent.KEY_PLUGIN_REWARD_SHOW_WILL, adId, placementId, message, eventExtra);
    }

    /**
     * 插件显示第三方广告
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardPluginShowDid(String placementId, String adId, String message,
                                             String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_REWARD_SHOW, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方激励广告激励用户
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardPluginGiven(String placementId, String adId, String message,
                                           String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_REWARD_REWARDED, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方激励广告不激励用户
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardPluginNoReward(String placementId, String adId, String message,
                                              String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_REWARD_NO_REWARD, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方激励广告被点击
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardPluginClick(String placementId, String adId, String message,
                                           String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_REWARD_CLICK, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方激励广告被关闭
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onRewardPluginClose(String placementId, String adId, String message,
                                           String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_REWARD_CLOSE, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方插播广告被展示
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialPluginShowDid(String placementId, String adId, String message,
                                                   String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_INTER_SHOW, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方插播广告被点击
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialPluginClick(String placementId, String adId, String message,
                                                 String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_INTER_CLICK, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方插播广告被关闭
     * @param placementId
     * @param adId
     * @param message
     * @param eventExtra
     */
    public static void onInterstitialPluginClose(String placementId, String adId, String message,
                                                 String eventExtra) {
        track(ReportEvent.KEY_PLUGIN_INTER_CLOSE, adId, placementId, message, eventExtra);
    }

    /**
     * 第三方横幅广告被移除
     * @param placementId
     * @param adId
     * @param message
     */
    public static void onBannerPluginRemoved(String placementId, String adId, String message) {
        // No extra is taken here; null leaves eventExtra at the empty string set by enqueueEvent.
        track(ReportEvent.KEY_PLUGIN_BANNER_REMOVE, adId, placementId, message, null);
    }

    /**
     * 第三方横幅广告被展示
     * @param placementId
     * @param adId
     * @param message
     */
    public static void onBannerPluginShowDid(String placementId, String adId, String message) {
        track(ReportEvent.KEY_PLUGIN_BANNER_SHOW, adId, placementId, message, null);
    }

    /**
     * 上报事件，并在有额外信息时附加到事件上
     * @param eventType
     * @param adId
     * @param placementId
     * @param message
     * @param eventExtra
     */
    private static void track(String eventType, String adId, String placementId, String message,
                              String eventExtra) {
        // Returns null when reporting is not enabled, in which case nothing is queued and the
        // extra is dropped.
        ReportEvent event = OnlineReporter.enqueueEvent(eventType, adId, placementId, message);
        // A null extra keeps the empty string from enqueueEvent; an empty extra writes the same
        // value.
        if (event == null || eventExtra == null) {
            return;
        }
        // The event is already queued on the worker thread. The extra is written onto that same
        // object, which is read only when its batch is serialised.
        event.eventExtra = eventExtra;
    }

    /**
     * 调用插件方法
     * @param message
     */
    public static void onPluginSend(String message) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_PLUGIN_INVOKE, null, null, message);
    }

    /**
     * 收到插件方法的返回
     * @param message
     */
    public static void onPluginReceive(String message) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_PLUGIN_INVOKE_RESULT, null, null, message);
    }

    /**
     * ABTest 初始化错误
     * @param message
     */
    public static void onAbTestInitFail(String message) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_ABTEST_INIT_FAIL, null, null, message);
    }

    /**
     * ABTest 初始化正常
     * @param message
     */
    public static void onAbTestInitOk(String message) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_ABTEST_INIT_SUCCESS, null, null, message);
    }

    /**
     * ABTest 执行错误
     * @param message
     */
    public static void onAbTestGetFail(String message, String placementId) {
        // ABTest events carry a placement but never an adId.
        OnlineReporter.enqueueEvent(ReportEvent.KEY_ABTEST_GET_FAIL, null, placementId, message);
    }

    /**
     * ABTest 执行正常
     * @param message
     */
    public static void onAbTestGetOk(String message, String placementId) {
        OnlineReporter.enqueueEvent(ReportEvent.KEY_ABTEST_GET_SUCCESS, null, placementId, message);
    }

    /**
     * 上报指定名称的事件
     * @param eventName
     * @param placementId
     * @param message
     */
    public static void onEvent(String eventName, String placementId, String message) {
        // The name is sent as given and need not be one of ReportEvent's keys. A null name becomes
        // the empty string.
        OnlineReporter.enqueueEvent(eventName, null, placementId, message);
    }
}
