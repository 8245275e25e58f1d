/*
 * Builds and refreshes the device snapshot that heads every upload. createInfo gathers identifiers
 * once. hasNetworkInfo re-reads the network-dependent fields on each call, so ReportLoop can wait
 * until at least one of them is known.
 */
package com.peldetro.sdk.reporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.BuildConfig;
import com.peldetro.sdk.OpenUpSDK;

/**
 * 上报的设备信息实体工厂
 *
 */
class ReportInfoFactory {

	/**
	 * 创建设备信息实体对象
	 * @param debugFlag
	 * @return
	 */
	static ReportInfo createInfo(boolean debugFlag) {
		Context context = OpenUpSDK.getContext();
		// Without an SDK context no snapshot is made, and ReportLoop keeps retrying every 2
		// seconds.
		if (context == null) {
			return null;
		}
		ReportInfo info = null;
		// If any getter throws, the fields set before it are kept and the partial object is still
		// returned.
		try {
			info = new ReportInfo();
			info.debugFlag = debugFlag ? "1" : null;
			// deviceId holds the package name, and serialNo and macAddress take the values of
			// AnalysisFacade getters, so the field names do not match their sources one to one.
			info.deviceId = AppContextProvider.getPackageName(context);
			info.carrier = AppContextProvider.getCarrier(context);
			info.serialNo = AnalysisFacade.getDeviceId(context);
			info.ipAddress = AppContextProvider.getIpAddress(context);
			info.macAddress = AnalysisFacade.getSessionIdCompat(context);
			info.extra = "";
			info.extraInfo = "";
			info.sdkVersion = ConfigKeys.altPrimaryKey04;
			info.manufacturer = AppContextProvider.getManufacturer();
			info.osVersion = AppContextProvider.getOsVersion(context);
			info.model = AppContextProvider.getModel();
			info.networkName = AppContextProvider.getNetworkName(context);
			info.sdkBuild = BuildConfig.VERSION_NAME;
			info.buildDisplay = Build.DISPLAY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 判断设备是否获取到了网络信息
	 * @param reportInfo
	 * @return
	 */
	static boolean hasNetworkInfo(ReportInfo reportInfo) {
		if (reportInfo == null) {
			return false;
		}
		Context context = OpenUpSDK.getContext();
		// Refreshes the object in place, so the snapshot held by ReportLoop picks up values that
		// appear later; a getter that throws leaves the older values.
		try {
			reportInfo.carrier = AppContextProvider.getCarrier(context);
			reportInfo.ipAddress = AppContextProvider.getIpAddress(context);
			reportInfo.macAddress = AnalysisFacade.getSessionIdCompat(context);
			reportInfo.serialNo = AnalysisFacade.getDeviceId(context);
		} catch (Exception e) {
		}
		// Any one of IP, MAC value or carrier is enough. For example, an empty IP and MAC value
		// with a non-empty carrier returns true.
		if (!TextUtils.isEmpty(reportInfo.ipAddress)) {
			// 已经获取到IP地址
			return true;
		}
		if (!TextUtils.isEmpty(reportInfo.macAddress)) {
			// 已经获取到 Mac 地址
			return true;
		}
		return !TextUtils.isEmpty(reportInfo.carrier);
	}
}
