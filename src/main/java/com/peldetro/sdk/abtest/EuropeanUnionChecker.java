/*
 * Pulls a remote consent configuration and an EU-user verdict over the network, and turns them
 * into stored preferences and a callback result. checkValidation copies three server flags into
 * PrefsStore. When the locally stored status differs from the server's, it pushes the local status
 * back through reportStatus. checkEuropeanUnionUser gives its callback false whenever the network,
 * the request or the parse fails, and true only for an is_eu of 1.
 */
package com.peldetro.sdk.abtest;

import android.content.Context;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.strings.AdsConsentKeys;

import org.json.JSONObject;

public class EuropeanUnionChecker {

	
	/**
	 * When offline this returns without touching stored values, so the preferences saved earlier
	 * stay as they were.
	 */
	public static void checkValidation(final Context context) {
		if (!AnalysisSdkUtils.isNetworkConnected(context)) {
			return;
		}
		RemoteApi.fetchRemoteConfig(new Callback<String>() {
			@Override
			public void onSuccess(String response) {
				// Values are saved in the order they are parsed, and the first missing or
				// malformed key stops the rest. For example, with no device_info key,
				// need_validated is still saved, but the device-info flag, the message and the
				// status sync are skipped, and the error is swallowed.
				try {
					JSONObject jsonObject = new JSONObject(response);
					boolean isNeedValidate = jsonObject.getInt("need_validated") == 1;
					PrefsStore.saveBoolean(context , ConfigKeys.primaryKey05 , isNeedValidate);
					boolean allowDeviceInfo = jsonObject.getInt("device_info") == 1;
					if (!allowDeviceInfo) {
						AdInfoReporter.clearCachedState();
					}
					PrefsStore.saveBoolean(context , ConfigKeys.primaryKey06 , allowDeviceInfo);
					String message = jsonObject.getString(AdsConsentKeys.messageKey);
					PrefsStore.saveString(context , ConfigKeys.primaryKey07 , message);
					// A stored status of 0 is never pushed back, matching the zero check in
					// reportStatus. For example, local 2 against remote 1 reports 2, while local 0
					// against remote 1 reports nothing.
					int m_status = PrefsStore.getInt(context, ConfigKeys.primaryKey04);
					int remote_m_status = jsonObject.getInt("m_status");
					if (m_status != remote_m_status && m_status != 0){
						// 本地保存的状态和服务器的状态不一致，需要上报到服务器
						reportStatus(context , m_status);
					}
				} catch (Throwable e) {

				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	/**
	 * Sends nothing when offline or when status is 0, and queues no retry in either case.
	 */
	public static void reportStatus(Context context , int status) {
		if (AnalysisSdkUtils.isNetworkConnected(context)) {
			if (status != 0){
				RemoteApi.sendStatusReport(status);
			}
		}
	}

	public static void checkEuropeanUnionUser(Context context , final OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack callBack) {
		if (AnalysisSdkUtils.isNetworkConnected(context)) {
			/**
			 * 当前网络已经连接
			 */
			RemoteApi.checkGdprIp(new Callback<String>() {
				@Override
				public void onSuccess(String response) {
					try {
						SdkLog.debugInfo("==> xxx, checkIsEuropeanUnionUser:" + response);
						JSONObject jsonObject = new JSONObject(response);
						boolean isEuropean = jsonObject.getInt("is_eu") == 1;
						if (callBack != null){
							callBack.isEuropeanUnionUser(isEuropean);
						}
					} catch (Throwable e) {
						if (callBack != null){
							callBack.isEuropeanUnionUser(false);
						}
					}
				}

				@Override
				public void onError(Exception e) {
					if (callBack != null){
						callBack.isEuropeanUnionUser(false);
					}
				}
			});
		}else if (callBack != null){
			/**
			 * 当前网络没有连接
			 */
			callBack.isEuropeanUnionUser(false);
		}
	}
	
}
