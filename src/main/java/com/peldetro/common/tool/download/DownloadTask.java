/*
 * Runs one download in blocks. start() runs on the executor: it loads or creates a ProgressStore
 * record beside the target file, reports initial progress, then submits a DownloadWorker for each
 * unfinished block. Workers report back through onBlockProgress, which updates and periodically
 * saves the store and reports speed. They also call onBlockFinished, which deletes the record on
 * success, or saves it and stops on failure. The callback and executor fields must be set before
 * start or resume, and release() pauses the task and then drops them.
 */
package com.peldetro.common.tool.download;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class DownloadTask implements BlockDownloadListener {
	// the file is always downloaded as a single block
	private static final int THREAD_COUNT = 1;

	/**
	 * Static, so the one-second save throttle is shared by every DownloadTask; zero means the next
	 * progress event only starts the clock.
	 */
	private static long lastSaveTime;
	private static boolean paused;
	/**
	 * Workers currently running; replaced by createBlockTasks and emptied by stopTasks.
	 */
	private Vector<DownloadWorker> blockTasks = new Vector<DownloadWorker>();
	private long downloaded = 0;
	private boolean finished;
	private ProgressStore progressStore;
	/**
	 * Bytes received since the last resetTimer; with startTime it gives the reported speed.
	 */
	private long sessionBytes;
	private long startTime;
	private boolean stopped;
	private long totalSize = 0;
	private File saveFile;

	protected DownloadHost callback;
	protected TaskExecutor executor;
	protected DownloadInfo info;

	public DownloadTask(DownloadInfo info) {
		this.info = info;
		stopped = false;
	}

	private void resetTimer() {
		startTime = System.currentTimeMillis();
		sessionBytes = 0;
	}

	/**
	 * Runs on the caller's thread. A store that is already complete is finished at once; otherwise
	 * workers restart from the saved offsets, and with no store it falls back to start().
	 */
	void resume() {
		try {
			stopped = false;
			finished = false;

			if (progressStore != null) {
				if (progressStore.isComplete()) {
					progressStore.deleteRecord();
					notifyFinished();
					if (callback != null)
						callback.onWorkerFinished();
				} else {
					totalSize = progressStore.getTotal();
					downloaded = progressStore.getDownloaded();
					resetTimer();
					notifyProgress(downloaded, totalSize, 0);
					createBlockTasks();
				}
			} else
				start();
		} catch (Throwable e) {
			e.printStackTrace();
			notifyError(new Exception(e), 1001);
		}
	}

	void start() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				stopped = false;
				finished = false;

				// The constructor reads filePath + ".tmp"; loaded says whether a record for this
				// url was found.
				progressStore = new ProgressStore(info.url, info.filePath);
				downloaded = 0;

				// No usable record: the length comes from info, the blocks are allocated and the
				// record is saved before any worker starts.
				if (!progressStore.loaded) {
					try {
						totalSize = info.totalLength;
						resetTimer();
						notifyProgress(downloaded, totalSize, 0);
						allocateBlocks(totalSize);
						lastSaveTime = 0;
						progressStore.save();
						createBlockTasks();
					} catch (Throwable e) {
						e.printStackTrace();
						notifyError(new Exception(e), 1002);
					}
				} else {
					try {
						totalSize = progressStore.getTotal();
						downloaded = progressStore.getDownloaded();
						if (progressStore.isComplete()) {
							progressStore.deleteRecord();
							notifyFinished();
							if (callback != null)
								callback.onWorkerFinished();
						} else {
							resetTimer();
							notifyProgress(downloaded, totalSize, 0);
							createBlockTasks();
						}
					} catch (Throwable e) {
						e.printStackTrace();
						notifyError(new Exception(e), 1002);
					}
				}
			}
		});
	}

	private void allocateBlocks(long totalSize) {
		progressStore.setTotal(totalSize);

		// With THREAD_COUNT 1 the single block spans the whole file; e.g. totalSize 1000 gives i =
		// 0, end = 999, block [0, 999].
		long length = totalSize / THREAD_COUNT;
		long start = 0;

		for (int i = 0; i < THREAD_COUNT; i++, start += length) {
			long end = i < (THREAD_COUNT - 1) ? start + length - 1 : totalSize - 1;

			progressStore.addBlock(start, end, i);
		}
	}

	protected void pause() {
		stopTasks(false);
	}

	/**
	 * stopped is set first so callbacks from cancelled workers are ignored; the record is then
	 * either deleted along with the partial file, or saved for a later resume.
	 */
	private void stopTasks(boolean deleteFile) {
		if (blockTasks != null) {
			stopped = true;
			for (DownloadWorker task : blockTasks) {
				task.cancel();
			}
			if (progressStore != null) {
				lastSaveTime = 0;
				if (deleteFile) {
					progressStore.deleteRecord();
					if (saveFile != null && saveFile.exists())
						saveFile.delete();
				} else {
					progressStore.save();
				}
			}
			blockTasks.clear();
		}
	}

	public boolean isStopped() {
		return stopped;
	}
	
	private void createBlockTasks() throws IOException {
		String filePath = info.filePath;
		saveFile = new File(filePath);
		if (!saveFile.exists()) {
			if (!saveFile.getParentFile().exists())
				saveFile.getParentFile().mkdirs();
		}

		int blockCount = progressStore.blockCount();

		if (blockCount > 0) {
			Vector<DownloadWorker> tasks = new Vector<DownloadWorker>();
			for (int i = 0; i < blockCount; i++) {
				BlockInfo block = progressStore.getBlock(i);
				// Because start advances with progress, a block whose start has reached end is
				// skipped; e.g. [0, 999] after 999 bytes becomes [999, 999], and end - start = 0.
				if (!(block.end - block.start <= 0)) {
					DownloadWorker task = new DownloadWorker(info.url, block, saveFile, true);
					task.setCallback(this);
					tasks.add(task);
				}
			}
			// Submitted from the highest index down; blocks beyond the pool's free threads wait in
			// its queue.
			for (int i = tasks.size() - 1; i >= 0; i--)
				executor.execute(tasks.get(i));
			
			blockTasks = tasks;
		}
	}

	protected void notifyError(Exception e, int errorCode) {
		if (info != null && info.callback != null)
			info.callback.onError(e, errorCode, info);
	}

	private void notifyFinished() {
		if (info != null && info.callback != null)
			info.callback.onComplete(info);
	}

	private void notifyProgress(long downloaded, long total, long speed) {
		if (info != null && info.callback != null) {
			info.callback.onProgress(speed, downloaded, total);
		}
	}

	@Override
	public synchronized void onBlockProgress(long deltaSize, int blockIndex) {
		try {
			if (stopped)
				return;

			DownloadManager.DownloadListener callback = info.callback;

			if (progressStore != null) {
				progressStore.updateBlock(deltaSize, blockIndex);
				downloaded = progressStore.getDownloaded();
				// The first event after a reset only records the time; later events save at most
				// about once per second across all tasks.
				if (lastSaveTime == 0) {
					lastSaveTime = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - lastSaveTime >= 1000) {
					lastSaveTime = System.currentTimeMillis();
					progressStore.save();
				}
				sessionBytes += deltaSize;
				long speed = 0;
				if (startTime > 0) {
					speed = sessionBytes * 1000 / (System.currentTimeMillis() - startTime);
				} else {
					startTime = System.currentTimeMillis();
				}
				if (callback != null)
					callback.onProgress(speed, downloaded, totalSize);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void onBlockFinished(boolean success, Exception e, int errorCode, BlockInfo block, long contentLength) {		
		if (finished)
			return;
		if (stopped)
			return;
		
		if (!success) {
			finished = true;
			progressStore.save();
			stopTasks(false);

			notifyError(e, errorCode);

			if (isNetworkAvailable() && callback != null)
				callback.onWorkerFinished();
		} else {
			progressStore.isComplete();
			finished = true;
			progressStore.deleteRecord();
			notifyFinished();
			if (callback != null)
				callback.onWorkerFinished();
		}
	}

	/**
	 * pause() saves the record before the references are dropped, so start or resume needs a new
	 * executor afterwards.
	 */
	protected void release() {
		try {
			pause();
			callback = null;
			executor = null;
			progressStore = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Defaults to true when no host is attached.
	 */
	public boolean isNetworkAvailable() {
		if (callback != null) {
			return callback.isNetworkAvailable();
		}
		return true;
	}
}
