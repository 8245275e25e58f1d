/*
 * A plain mutable record for one analytics event, together with the event names sent to the
 * server. OnlineReporter.enqueueEvent fills every field and replaces nulls with empty strings.
 * ReportUploader writes the six fields into each JSON entry, and the KEY_ constants are the
 * eventName values that EventTracker chooses from.
 */
package com.peldetro.sdk.reporter;

/**
 * 上报的广告数据实体类，包含各种操作、点击数据
 *
 *
 */
class ReportEvent {

	/**
	 * 广告ID
	 */
	String adId;
	/**
	 * 广告位
	 */
	String placement;
	/**
	 * Starts as an empty string; EventTracker.track overwrites it only when a non-null extra is
	 * given.
	 */
	String eventExtra;
	/**
	 * 操作事件，如点击、拉取等
	 */
	String eventName;
	String eventMessage;
	/**
	 * Milliseconds since the epoch plus the enqueue sequence number, so it is not a pure
	 * wall-clock time.
	 */
	long timestamp;
	/**
	 * Handled specially by ReportLoop: the first uploaded batch contains only an event with this
	 * name.
	 */
	static final String KEY_INIT = "sdk_init";
	static final String KEY_CONFIG_LOAD = "cfg_load";
	static final String KEY_CONFIG_FAIL = "cfg_load_nok";
	static final String KEY_CONFIG_OK = "cfg_load_ok";
	/**
	 * 插播广告相关
	 */
	static final String KEY_INTER_CLICK = "il_show_click";
	static final String KEY_INTER_CLOSE = "il_show_close";
	static final String KEY_INTER_LOAD = "il_load";
	static final String KEY_INTER_LOAD_FAIL = "il_load_nok";
	static final String KEY_INTER_LOAD_OK = "il_load_ok";
	static final String KEY_INTER_SHOW = "il_show_did";
	static final String KEY_INTER_SHOW_WILL = "il_show_will";
	/**
	 * 激励广告相关
	 */
	static final String KEY_REWARD_CLICK = "rd_show_click";
	static final String KEY_REWARD_CLOSE = "rd_show_close";
	static final String KEY_REWARD_LOAD = "rd_load";
	static final String KEY_REWARD_LOAD_FAIL = "rd_load_nok";
	static final String KEY_REWARD_LOAD_OK = "rd_load_ok";
	static final String KEY_REWARD_NO_REWARD = "rd_show_no_reward";
	static final String KEY_REWARD_REWARDED = "rd_show_given_reward";
	static final String KEY_REWARD_SHOW = "rd_show_did";
	static final String KEY_REWARD_SHOW_WILL = "rd_show_will";
	/**
	 * 插件相关
	 */
	static final String KEY_PLUGIN_REWARD_SHOW_WILL = "rd_plugin_show_will";

	static final String KEY_PLUGIN_REWARD_SHOW = "rd_plugin_show_did";

	static final String KEY_PLUGIN_REWARD_REWARDED = "rd_plugin_show_given_reward";

	static final String KEY_PLUGIN_REWARD_NO_REWARD = "rd_plugin_show_no_reward";

	static final String KEY_PLUGIN_REWARD_CLICK = "rd_plugin_show_click";

	static final String KEY_PLUGIN_REWARD_CLOSE = "rd_plugin_show_close";

	static final String KEY_PLUGIN_INTER_SHOW = "il_plugin_show_did";

	static final String KEY_PLUGIN_INTER_CLICK = "il_plugin_show_click";

	static final String KEY_PLUGIN_INTER_CLOSE = "il_plugin_show_close";

	static final String KEY_PLUGIN_BANNER_REMOVE = "ban_plugin_show_to_removed";

	static final String KEY_PLUGIN_BANNER_SHOW = "ban_plugin_show_did";

	static final String KEY_PLUGIN_INVOKE = "invoke_plugin_method_send";

	static final String KEY_PLUGIN_INVOKE_RESULT = "invoke_plugin_method_receive";
	/**
	 * Banner相关
	 */
	static final String KEY_BANNER_LOAD = "ban_load";
	/**
	 * Banner load failure uses the suffix _fail, while interstitial and reward failures use _nok;
	 * these strings are written into the JSON as they are.
	 */
	static final String KEY_BANNER_LOAD_FAIL = "ban_load_fail";
	static final String KEY_BANNER_LOAD_OK = "ban_load_ok";
	static final String KEY_BANNER_SHOW = "ban_show";
	static final String KEY_BANNER_CLICK = "ban_show_click";
	/**
	 * ABTest 相关
	 */
	static final String KEY_ABTEST_GET_FAIL = "abtest_get_fail";
	static final String KEY_ABTEST_GET_SUCCESS = "abtest_get_ok";
	static final String KEY_ABTEST_INIT_FAIL = "abtest_init_fail";
	static final String KEY_ABTEST_INIT_SUCCESS = "abtest_init_ok";
}
