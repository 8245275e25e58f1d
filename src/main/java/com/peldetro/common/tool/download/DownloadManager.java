/*
 * Queues download requests and runs them one after another. submit or download adds a DownloadInfo
 * to a FIFO queue, with duplicate urls dropped. start turns the head of the queue into the active
 * DownloadTask, and that task calls onWorkerFinished when it ends so the next entry starts. The
 * manager passes itself as each task's callback and gives every task the same TaskExecutor. The
 * queue and worker fields are shared between callers and the finish callback. Only queue size
 * reads, polling and onWorkerFinished are synchronized.
 */
package com.peldetro.common.tool.download;

import android.text.TextUtils;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.advertising.identity.AppContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 下载管理器
 *
 */
public class DownloadManager implements DownloadHost {
    private boolean paused;

    /**
     * One executor created with the manager and handed to every task it starts or resumes.
     */
    private TaskExecutor executor;
    private Vector<DownloadInfo> queue;
    /**
     * The active task, or null when none is running.
     */
    private DownloadTask worker;

    public DownloadManager() {
        queue = new Vector<DownloadInfo>(4);
        worker = null;
        executor = new TaskExecutor();
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        try {
            if (queue.size() > 0) {
                List<DownloadInfo> cancelInfos = new ArrayList<DownloadInfo>(2);
                // Matches are gathered first and removed afterwards, because removing from the
                // Vector inside the for-each loop would throw ConcurrentModificationException.
                for (DownloadInfo download : queue) {
                    if (download != null && download.url != null && download.url.equals(url)) {
                        cancelInfos.add(download);
                    }
                }
                if (cancelInfos.size() > 0) {
                    queue.removeAll(cancelInfos);
                }
            }
            // A task already running for this url is released and dropped, while the remaining
            // queued entries keep their order.
            if (worker != null && worker.info != null && url.equals(worker.info.url)) {
                worker.release();
                worker = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交下载
     *
     */
    public void submit(DownloadInfo info) {
        // TextUtils.isEmpty rejects both null and empty strings.
        if (TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.filePath)) {
            throw new IllegalArgumentException("The url or savepath is null or empty.");
        }
        if (worker != null && worker.info != null) {
            // Resubmitting the url of the running task swaps in the new info instead of queuing a
            // second download of the same url.
            if (info.url.equals(worker.info.url)) {
                worker.info = info;
            } else {
                // Queued entries are deduplicated by url, so a later submission of a url that is
                // already queued is ignored and the first entry is kept.
                addIfAbsent(info);
            }
        } else {
            addIfAbsent(info);
        }
    }

    public boolean hasUrl(String url) {
        DownloadInfo download;
        // Entries with a null url never match, and a null argument matches nothing because
        // equals(null) is false.
        for (int i = queue.size() - 1; i >= 0; i--) {
            download = queue.get(i);
            if (download != null && download.url != null && download.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    private void addIfAbsent(DownloadInfo info) {
        try {
            if (!hasUrl(info.url)) {
                queue.add(info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     */
    public void start() {
        int count;
        synchronized (queue) {
            count = queue.size();
        }
        if (count > 0 || worker != null) {
            paused = false;
            if (worker != null) {
                // A task that is still running is left alone; only a stopped one is rewired to
                // this manager and resumed.
                if (worker.isStopped()) {
                    worker.callback = this;
                    worker.executor = executor;
                    worker.resume();
                }
            } else if (count > 0) {
                // count was read above as positive, so poll takes the oldest queued entry.
                worker = new DownloadTask(poll());
                worker.callback = this;
                worker.executor = executor;
                worker.start();
            }
        }
    }

    public boolean hasPending() {
        synchronized (queue) {
            return queue.size() > 0;
        }
    }

    private DownloadInfo poll() {
        synchronized (queue) {
            // remove(0) gives FIFO order, and it throws on an empty queue, so callers check the
            // size first.
            return queue.remove(0);
        }
    }

    /**
     * 下载
     *
     */
    public void download(DownloadInfo download) {
        this.submit(download);
        this.start();
    }

    /**
     * 回调
     *
     */
    public interface DownloadListener {
        void onProgress(long speed, long progress, long max);

        void onComplete(DownloadInfo info);

        void onError(Exception e, int code, DownloadInfo info);
    }

    @Override
    public synchronized void onWorkerFinished() {
        worker = null;
        if (!paused && hasPending()) {
            worker = new DownloadTask(poll());
            worker.callback = this;
            worker.executor = executor;
            worker.start();
        }
    }

    @Override
    public synchronized boolean isNetworkAvailable() {
        return AppContextProvider.isNetworkAvailable(AppContextHolder.getContext());
    }
}
