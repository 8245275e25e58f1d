/*
 * Turns one batch of events plus the device snapshot into a JSON body and posts it off the worker
 * thread. startUpload resets the retry state and marks the upload in progress. send posts on
 * ThreadUtils' task pool; when the post fails while the device is offline, it parks the batch and
 * lets a connectivity receiver resend it. When an upload finishes or is given up, it clears
 * uploading and calls flushListener, which ReportLoop uses to schedule the next batch.
 */
package com.peldetro.sdk.reporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实际的上报类
 *
 */
class ReportUploader {
	/**
	 * 是否有正在上报的任务
	 */
	boolean uploading;
	/**
	 * 监听是否上报完毕
	 */
	FlushListener flushListener;
	/**
	 * 监听网络连接状态的receiver,直到网络连接上了，再进行上报
	 */
	BroadcastReceiver networkReceiver;
	/**
	 * 已经重试的次数
	 */
	private int retryCount;
	/**
	 * 是否有被挂起的任务
	 */
	private boolean retryPending;
	/**
	 * Kept between attempts so a retry triggered by connectivity resends the same body.
	 */
	private String payload;

	void startUpload(ReportInfo reportInfo, ArrayList<ReportEvent> reportEvents) {
		// Set first, so ReportLoop, which checks this flag, holds back further batches until
		// flushListener fires.
		uploading = true;
		payload = buildPayload(reportInfo, reportEvents);
		retryCount = 0;
		retryPending = false;
		// 正式上报开始
		send();
	}

	/**
	 * 根据上报的信息，包含有哪些事件，构建上报的 Json 实体
	 * @param reportInfo
	 * @param reportEvents
	 * @return
	 */
	private String buildPayload(ReportInfo reportInfo, ArrayList<ReportEvent> reportEvents) {
		try {
			JSONObject report = new JSONObject();
			// basic_id holds the device snapshot. A null reportInfo makes buildBasicInfo throw
			// outside its JSONException catch, and the exception lands in the catch below, giving
			// a null payload.
			report.put("basic_id", buildBasicInfo(reportInfo));
			JSONArray events = new JSONArray();
			for (ReportEvent event : reportEvents) {
				events.put(buildEventJson(event));
			}
			report.put(AdsConsentKeys.eventsKey, events);
			return report.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result makes send end the upload at once with onFlush(false), so the batch is not
		// retried.
		return null;
	}

	/**
	 * 把 ReportEvent 对象，解析成 Json 对象
	 * @param event
	 * @return
	 */
	private JSONObject buildEventJson(ReportEvent event) {
		try {
			JSONObject object = new JSONObject();
			object.put(AdsConsentKeys.eventNameKey, event.eventName);
			object.put(AdsConsentKeys.adIdKey, event.adId);
			object.put(AdsConsentKeys.placementKey, event.placement);
			object.put(AdsConsentKeys.eventExtraKey, event.eventExtra);
			object.put(AdsConsentKeys.timestampKey, event.timestamp);
			object.put(AdsConsentKeys.messageKey, event.eventMessage);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把报告的基本信息（比如设备ID）解析成 Json
	 * @param reportInfo
	 * @return
	 */
	private JSONObject buildBasicInfo(ReportInfo reportInfo) {
		try {
			JSONObject object = new JSONObject();
			object.put(AdsConsentKeys.deviceIdKey, reportInfo.deviceId);
			object.put(AdsConsentKeys.macKey, reportInfo.macAddress);
			object.put(AdsConsentKeys.serialNoKey, reportInfo.serialNo);
			object.put(AdsConsentKeys.ipKey, reportInfo.ipAddress);
			object.put(AdsConsentKeys.carrierKey, reportInfo.carrier);
			object.put(AdsConsentKeys.sdkVersionKey, reportInfo.sdkVersion);
			object.put(AdsConsentKeys.buildDisplayKey, reportInfo.buildDisplay);
			object.put(AdsConsentKeys.osVersionKey, reportInfo.osVersion);
			object.put(AdsConsentKeys.manufacturerKey, reportInfo.manufacturer);
			object.put(AdsConsentKeys.modelKey, reportInfo.model);
			object.put(AdsConsentKeys.networkNameKey, reportInfo.networkName);
			object.put(AdsConsentKeys.sdkBuildKey, reportInfo.sdkBuild);
			// The debug key is included only for a non-empty flag, so a snapshot whose debugFlag
			// is null leaves it out entirely.
			if (reportInfo.debugFlag != null && reportInfo.debugFlag.length() > 0) {
				object.put(AdsConsentKeys.debugFlagKey, reportInfo.debugFlag);
			}
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 开始上报
	 */
	private void send() {
		if (payload == null) {
			// 上报内容为空
			uploading = false;
			// Runs synchronously on the caller's thread, unlike the network path below.
			flushListener.onFlush(false);
			return;
		}
		// 从任务池中启动任务
		ThreadUtils.runOnTaskPool(new Runnable() {
			@Override
			public void run() {
				boolean succeeded = false;
				try {
					// Only a thrown exception counts as failure; the response content is not
					// inspected.
					HttpUtil.post("https://tech-support.example/adinforeport", payload, AppContextProvider.getRequestHeaders(AppContextHolder.getContext()));
					succeeded = true;
				} catch (Exception exception) {
					exception.printStackTrace();
					succeeded = false;
				}
				// 判断网络连接情况
				Context context = OpenUpSDK.getContext();
				// A failure while the network is connected is not retried: it falls through and
				// reports completion the same way as a success.
				if (!succeeded && !AnalysisSdkUtils.isNetworkConnected(context)) {
					// 未连接上网络, 最多重试3次
					retryCount++;
					// retryCount counts offline failures within this upload. Failures 1 to 3 wait
					// for connectivity; the fourth ends the upload, and the batch is not resent.
					if (retryCount <= 3) {
						// 挂起之前的任务
						retryPending = true;
						// 未连接上网络，监听网络信号
						if (networkReceiver == null) {
							// Registered once; later offline retries reuse the same receiver,
							// which stays registered after the upload ends.
							registerNetworkReceiver();
						}
						return;
					}
				}
				// 数据上报完成
				uploading = false;
				flushListener.onFlush(true);
			}
		});
	}

	/**
	 * 注册网络监听
	 */
	private void registerNetworkReceiver() {
		if (networkReceiver == null) {
			// 监控网络连接
			networkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context paramContext, Intent intent) {
					if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
						return;
					}
					// retryPending is cleared before send so that repeated connectivity broadcasts
					// cause only one resend; broadcasts that arrive with nothing parked are
					// ignored.
					if (AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())
							&& retryPending) {
						// 已经连网
						retryPending = false;
						send();
					}
				}
			};
			// 注册监听
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered on the application context, so the receiver is not tied to a
			// shorter-lived component.
			OpenUpSDK.getContext().getApplicationContext().registerReceiver(networkReceiver, filter);
		}

	}

}
