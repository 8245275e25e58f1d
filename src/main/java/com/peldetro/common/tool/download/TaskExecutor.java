/*
 * Shared runner for DownloadTask's setup runnables and block workers; tasks beyond the two running
 * ones queue, and nothing here shuts the pool down.
 */
package com.peldetro.common.tool.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 首次使用时创建的固定大小线程池
 */
public class TaskExecutor {
	private ExecutorService executor;

	public TaskExecutor() {
		executor = null;
	}

	private void ensureExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
	}

	public void execute(Runnable task) {
		ensureExecutor();
		executor.execute(task);
	}
}
