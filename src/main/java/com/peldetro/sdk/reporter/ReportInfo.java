package com.peldetro.sdk.reporter;

/**
 * 上报的设备信息实体
 *
 */
class ReportInfo {
	/**
	 * 设备ID
	 */
	String deviceId;
	/**
	 * 运营商
	 */
	String carrier;
	/**
	 * "1" in debug mode, otherwise null. buildBasicInfo sends it only when non-empty.
	 */
	String debugFlag;
	String extra;
	String extraInfo;
	/**
	 * 设备编码
	 */
	String serialNo;
	String sdkVersion;
	String manufacturer;
	/**
	 * 系统版本
	 */
	String osVersion;
	/**
	 * 手机型号
	 */
	String model;
	/**
	 * Mac 地址
	 */
	String macAddress;
	/**
	 * IP 地址
	 */
	String ipAddress;
	String networkName;
	/**
	 * 构建版本
	 */
	String sdkBuild;
	String buildDisplay;
}
