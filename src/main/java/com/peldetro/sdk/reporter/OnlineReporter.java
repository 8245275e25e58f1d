/*
 * Collects analytics events from any thread and hands them, in order, to one background
 * HandlerThread that batches and uploads them. enqueueEvent stamps each event and posts it to
 * ReportLoop. The loop gathers device info through ReportInfoFactory and waits until network
 * details appear or a 50 second wait runs out. It then passes at most 16 events per batch to
 * ReportUploader, whose FlushListener callback triggers the next flush, so the queue drains batch
 * by batch. The first batch sent carries only an sdk_init event.
 */
package com.peldetro.sdk.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.HandlerThread;
import android.os.Message;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.sdk.OpenUpSDK;

import java.util.ArrayList;

public class OnlineReporter {

	/**
	 * pending and sdkInitQueued are changed only from handleMessage on the worker thread; enqueue
	 * just posts a message, so callers never touch the list directly.
	 */
	static class ReportLoop {
		/**
		 * 开始获取 ReportInfo 的时间
		 */
		private long lastInfoTime;
		/**
		 * 批量上报的本次会话期间，是否上报了 sdk_init 事件
		 */
		private boolean sdkInitQueued;
		/**
		 * 工作线程
		 */
		private HandlerThread thread = new HandlerThread("OnlineReporter-Ads");
		/**
		 * 工作线程的消息处理器
		 */
		private Handler handler;
		/**
		 * 相关消息的回调
		 */
		private Callback messageCallback = new Callback() {
			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
				case ReportLoop.MSG_ADD_EVENT:
					if (message.obj instanceof ReportEvent) {
						pending.add((ReportEvent) message.obj);
					}
					// While an upload is in flight the event just waits in pending; the uploader's
					// onFlush callback triggers the flush that later picks it up.
					if (!uploader.uploading) {
						scheduleFlush();
					}
					break;
				case ReportLoop.MSG_TRY_FLUSH:
					flushPending();
					break;
				// Re-entered every 2 seconds until device network info appears or the 50 second
				// wait has passed.
				case ReportLoop.MSG_INFO_RETRY:
					scheduleFlush();
					break;
				}
				return true;
			}
		};
		/**
		 * 数据提交完成的回调
		 */
		private FlushListener flushListener = new FlushListener() {
			@Override
			public void onFlush(boolean success) {
				// 删除之前待处理的提交消息，稍后重新尝试提交
				handler.removeMessages(ReportLoop.MSG_TRY_FLUSH);
				// The success flag is ignored: after any upload outcome the next batch is tried
				// 500 ms later, and removing earlier TRY_FLUSH messages first leaves only this one
				// queued.
				handler.sendEmptyMessageDelayed(ReportLoop.MSG_TRY_FLUSH, 500);
			}
		};
		/**
		 * 实际发起数据上报的类
		 */
		private ReportUploader uploader;
		/**
		 * 待处理的事件
		 */
		private ArrayList<ReportEvent> pending;
		/**
		 * 当前设备的信息
		 */
		private ReportInfo reportInfo;
		/**
		 * 添加新的事件至队列中
		 */
		private static final int MSG_ADD_EVENT = 0x3e9;
		/**
		 * 尝试开始提交数据
		 */
		private static final int MSG_TRY_FLUSH = 0x3ea;
		/**
		 * 获取手机基本信息
		 */
		private static final int MSG_INFO_RETRY = 0x3eb;

		/**
		 * The thread must be started before getLooper is used to build the handler. lastInfoTime
		 * is assigned only here, so the 50 second network-info wait is measured from worker
		 * creation.
		 */
		ReportLoop() {
			this.thread.start();
			this.handler = new Handler(this.thread.getLooper(), this.messageCallback);
			this.pending = new ArrayList<>();
			this.lastInfoTime = System.currentTimeMillis();
			this.uploader = new ReportUploader();
			this.uploader.flushListener = this.flushListener;
		}

		void enqueue(ReportEvent event) {
			Message msg = new Message();
			msg.what = MSG_ADD_EVENT;
			msg.obj = event;
			handler.sendMessage(msg);
		}

		/**
		 * 安排数据上报
		 */
		private void scheduleFlush() {
			/**
			 * 先获取设备信息
			 */
			if (reportInfo == null) {
				// Built once and then reused. It stays null while OpenUpSDK has no context, and in
				// that case the 2 second retry branch below runs.
				reportInfo = ReportInfoFactory.createInfo(debugMode);
			}
			/**
			 * ReportInfo 包含了网络相关的内容，如IP、MAC地址、SIM卡运营商等
			 * 如果能获取到网络相关的信息，就可以开始上传
			 * 如果获取不到网络信息，则需要稍后再次尝试
			 * 当然，如果长时间获取不到，即使没有网络信息，也需要发起上报
			 */
			if (ReportInfoFactory.hasNetworkInfo(reportInfo)) {
				// 有网络信息了，尝试上报
				handler.sendEmptyMessageDelayed(MSG_TRY_FLUSH, 1500);
			} else if (reportInfo != null && System.currentTimeMillis() - lastInfoTime > 50000L) {
				// 一直获取不到网络信息，但是失败的时间，超过一个时间段了，直接开始上报
				handler.sendEmptyMessage(MSG_TRY_FLUSH);
			} else {
				// 获取不到网络信息，稍后再次尝试
				if (handler.hasMessages(MSG_INFO_RETRY)) {
					handler.removeMessages(MSG_INFO_RETRY);
				}
				handler.sendEmptyMessageDelayed(MSG_INFO_RETRY, 2000);
			}
		}

		/**
		 * 开始提交数据
		 */
		private void flushPending() {
			/**
			 * 检查当前的网络是否开启
			 */
			Context context = OpenUpSDK.getContext();
			boolean netWorkConnected = AnalysisSdkUtils.isNetworkConnected(context);
			if (!netWorkConnected) {
				handler.sendEmptyMessageDelayed(MSG_TRY_FLUSH, 2000);
				return;
			}
			// Several scheduleFlush calls can each queue a delayed TRY_FLUSH; dropping them here
			// collapses them into this one pass.
			handler.removeMessages(MSG_TRY_FLUSH);
			/**
			 * 如果当前正在提交数据，稍后重新尝试
			 */
			if (uploader.uploading) {
				handler.sendEmptyMessageDelayed(MSG_TRY_FLUSH, 1000);
				return;
			}
			// With nothing queued, no new TRY_FLUSH is posted, so the loop idles until the next
			// MSG_ADD_EVENT.
			if (pending.size() <= 0) {
				return;
			}
			ArrayList<ReportEvent> batch = new ArrayList<>();
			if (sdkInitQueued) {
				/**
				 * sdk_init 事件已经上报过了，按批次上报待处理的事件
				 */
				int count = 1;
				// Takes events from the front in arrival order and stops when count reaches
				// ONE_BATCH_UPLOAD_EVENT_COUNT (16) or pending empties. For example, 20 pending
				// events go as 16 now and 4 in the next flush.
				do {
					batch.add(pending.remove(0));
					if (count >= ONE_BATCH_UPLOAD_EVENT_COUNT || pending.size() <= 0){
						break;
					}
					count++;
				} while (true);
			} else {

				// sdk_init是否已经在批量列表里了
				int i = 0;
				// Moves a queued sdk_init out of pending so it is not sent twice; other events
				// stay for later batches.
				int size = pending.size();
				while (true) {
					if (i >= size) {
						break;
					}
					ReportEvent event = pending.get(i);
					if (event.eventName.equals(ReportEvent.KEY_INIT)) {
						batch.add(event);
						sdkInitQueued = true;
						pending.remove(i);
						break;
					}
					i++;
				}
				// 上报一条sdk_init事件
				if (!sdkInitQueued) {
					// Created when no sdk_init was queued. For example, if setReportEnabled is
					// called first with false and later with true, oldEnabled is 0 and
					// reportSdkInit is skipped. This timestamp does not include eventSeq.
					ReportEvent event = new ReportEvent();
					event.placement = nonNull(null);
					event.eventName = nonNull(ReportEvent.KEY_INIT);
					event.adId = nonNull(null);
					event.eventMessage = nonNull(null);
					event.eventExtra = "";
					event.timestamp = System.currentTimeMillis();
					batch.add(event);
					sdkInitQueued = true;
				}
			}
			// startUpload sets uploading, so later TRY_FLUSH passes back off every second until
			// the uploader calls onFlush.
			uploader.startUpload(reportInfo, batch);
		}

	}

	private static final int ONE_BATCH_UPLOAD_EVENT_COUNT = 0x10;
	/**
	 * Created lazily by ensureWorker; it is volatile so the double-checked locking there publishes
	 * a fully built loop.
	 */
	private static volatile ReportLoop worker;
	/**
	 * 上报的状态
	 */
	private static int enabledState = -1;
	/**
	 * Added to each timestamp so successive events keep increasing values even within one
	 * millisecond. For example, with eventSeq at 5, two calls at time t give t+5 and t+6.
	 */
	private static long eventSeq;
	private static boolean debugMode;

	/**
	 * enabledState -1 means never set. Only a call that enables reporting while the state is still
	 * -1 starts the worker and queues sdk_init, so a later switch from false to true does neither.
	 */
	public static void setReportEnabled(boolean enable, boolean debugMode) {
		int oldEnabled = enabledState;
		enabledState = enable ? 1 : 0;
		OnlineReporter.debugMode = debugMode;
		if (enable && oldEnabled == -1) {
			ensureWorker();
			reportSdkInit();
		}
	}

	public static void markDebugMode() {
		debugMode = true;
		// Patches an already built ReportInfo so the next payload carries the debug flag;
		// otherwise createInfo reads debugMode when it runs.
		if (worker != null && worker.reportInfo != null) {
			worker.reportInfo.debugFlag = "1";
		}
	}

	public static boolean isEnabled() {
		return enabledState == 1;
	}

	public static ReportEvent enqueueEvent(String eventName, String adId, String placementId, String message) {
		// When reporting is disabled or was never enabled, the event is dropped and null is
		// returned, so callers must check the result before using it.
		if (enabledState != 1) {
			return null;
		}
		ensureWorker();
		ReportEvent eventBuff = new ReportEvent();
		eventBuff.placement = nonNull(placementId);
		eventBuff.eventName = nonNull(eventName);
		eventBuff.adId = nonNull(adId);
		eventBuff.eventMessage = nonNull(message);
		eventBuff.eventExtra = "";
		eventBuff.timestamp = System.currentTimeMillis() + eventSeq;
		eventSeq++;
		worker.enqueue(eventBuff);
		return eventBuff;
	}

	private static void reportSdkInit() {
		enqueueEvent(ReportEvent.KEY_INIT, null, null, null);
	}

	private static void ensureWorker() {
		if (worker == null) {
			synchronized (OnlineReporter.class) {
				if (worker == null) {
					worker = new ReportLoop();
				}
			}
		}
	}

	/**
	 * Turns null into an empty string so every event field is non-null when serialized.
	 */
	private static String nonNull(String text) {
		if (text == null) {
			text = "";
		}
		return text;
	}
}
