/*
 * Keeps downloaded content in step with the current ad config. sync builds tasks for the config
 * archive and for three resource URLs per ad, and the DownloadManager reports back through the
 * listener methods. pendingTasks holds submitted, unfinished tasks keyed by URL, and failedTasks
 * holds tasks awaiting a retry. A finished archive is md5-checked and unzipped into the resource
 * directory, and other files are md5-checked and copied into the image cache. Failures are
 * resubmitted in batches after five seconds until the configured retry count is reached.
 */
package com.peldetro.sdk.cache;

import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.download.DownloadInfo;
import com.peldetro.common.tool.download.DownloadManager;
import com.peldetro.common.tool.zip.FileIo;
import com.peldetro.common.tool.zip.Md5Util;
import com.peldetro.common.tool.zip.ZipUtils;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.ad.info.InnerAdInfo;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceDownloader implements DownloadManager.DownloadListener {

    /**
     * Created on the first getInstance call and then reused, so the task maps and the manager
     * persist across sync calls.
     */
    private static ResourceDownloader instance;

    /**
     * Holds the config archive's task. onComplete compares against it by identity to tell the
     * archive apart from resource downloads.
     */
    private DownloadInfo currentTask;
    private Map<String, DownloadInfo> pendingTasks;
    private Map<String, DownloadInfo> failedTasks;
    private DownloadManager downloadManager;
    /**
     * Non-null means a delayed retry is already scheduled, so at most one is outstanding.
     */
    private Runnable retryRunnable;

    public static ResourceDownloader getInstance() {
        if (instance == null)
            instance = new ResourceDownloader();

        return instance;
    }

    public void sync() {

        AdConfigStore configStore = AdConfigStore.getInstance();
        if(configStore == null) {
            return;
        }

        // A scheduled retry is cancelled because the task set is about to be rebuilt.
        if(retryRunnable != null) {
            ThreadUtils.removeWorkerCallbacks(retryRunnable);
            retryRunnable = null;
        }

        if(failedTasks == null) {
            failedTasks = new HashMap<>();
        }

        // Tasks whose URL is still in the config are moved aside here so the cancel-and-clear
        // below spares them. They are put back afterwards.
        Map<String, DownloadInfo> keptTasks = new HashMap<>();
        String configUrl = configStore.getConfigVersion();
        transferPending(keptTasks, configUrl);

        ArrayList<InnerAdInfo> configs = configStore.getInnerAds();
        if ((configs != null) && (pendingTasks != null)) {
            for (InnerAdInfo config : configs) {
                transferPending(keptTasks, config.placement);
                transferPending(keptTasks, config.packageName);
                transferPending(keptTasks, config.adTitle);
            }
        }

        // Anything still pending belongs to a URL no longer in the config. It is cancelled in the
        // manager and dropped from both maps.
        if((pendingTasks != null) && (pendingTasks.size() > 0)) {
            for(String url : pendingTasks.keySet()) {
                synchronized (failedTasks) {
                    failedTasks.remove(url);
                }

                if (downloadManager != null) {
                    downloadManager.cancel(url);
                }
            }

            synchronized (pendingTasks) {
                pendingTasks.clear();
            }
        }

        if(pendingTasks == null) {
            pendingTasks = new HashMap<>();
        }

        if(keptTasks.size() > 0) {
            synchronized (pendingTasks) {
                pendingTasks.putAll(keptTasks);
            }
            keptTasks.clear();
        }

        if(downloadManager == null) {
            downloadManager = new DownloadManager();
        }

        // A pending config task is reused. Otherwise a new archive download is made only when the
        // URL differs from the one stored after the last successful unzip.
        currentTask = getPendingTask(configUrl);
        if (currentTask == null) {
            String lastCfgUrl = PrefsStore.getString(OpenUpSDK.getContext(), AdsConsentKeys.KEY_LAST_CONFIG_URL);
            if ((lastCfgUrl == null) || (!lastCfgUrl.equals(configUrl))) {
                // The timestamp in the name makes each new archive task write to a fresh file.
                File file = new File(CacheDirs.getTempDir(), AdsConsentKeys.CONFIG_FILE_PREFIX + System.currentTimeMillis() + AdsConsentKeys.CONFIG_FILE_SUFFIX);
                String configMd5 = configStore.getCdnUrl();
                currentTask = createTask(configUrl, configStore.getLastUpdateTime(), configMd5, file.getAbsolutePath());

                downloadManager.submit(currentTask);
            }
        }

        if(currentTask != null) {
            AdInfoReporter.create()
                    .withReportKey(AdsConsentKeys.EVENT_CONFIG_DOWNLOAD_START)
                    .report();

            downloadManager.download(currentTask);
        }

        // Each ad contributes three URL, size and md5 triples. queueTask skips files already in
        // the image cache.
        if (configs != null) {
            for (InnerAdInfo config : configs) {
                queueTask(config.placement, config.loadTime, config.closeText);
                queueTask(config.packageName, config.expireTime, config.trackingUrl);
                queueTask(config.adTitle, config.fileSize, config.category);
            }
        }

        downloadManager.start();
    }

    private void queueTask(String url, long fileSize, String md5) {
        if (!CacheDirs.isCached(url)) {
            String targetFileName = CacheDirs.toFileName(url);
            File parent = CacheDirs.getTempDir();
            // Downloads land in the temp directory with a "tmp" suffix. They are copied into the
            // image directory only after onComplete's md5 check.
            File targetFile = new File(parent, targetFileName + "tmp");
            DownloadInfo task = createTask(url, fileSize, md5, targetFile.getAbsolutePath());

            downloadManager.submit(task);
        }
    }

    private DownloadInfo createTask(String url, long fileSize, String md5, String filePath) {
        // The task is registered in pendingTasks, which sync has created by now. A second task for
        // the same URL replaces the first.
        DownloadInfo task = new DownloadInfo();
        task.totalLength = fileSize;
        task.md5 = md5;
        task.callback = this;
        task.filePath = filePath;
        task.url = url;

        // 将任务放到等待队列里面
        pendingTasks.put(url, task);

        return task;
    }

    private DownloadInfo getPendingTask(String url) {
        if((pendingTasks != null) && pendingTasks.containsKey(url)) {
            return pendingTasks.get(url);
        }

        return null;
    }

    /**
     * Moves a pending task for url, if there is one, into container. An unknown URL leaves both
     * maps unchanged.
     */
    private void transferPending(Map<String, DownloadInfo> container, String url) {
        DownloadInfo task = getPendingTask(url);
        if (task != null) {
            container.put(url, task);
            if(pendingTasks != null) {
                pendingTasks.remove(url);
            }
        }
    }

    @Override
    public void onProgress(long speed, long downloadSoFar, long totalLength) {
    }

    @Override
    public void onComplete(DownloadInfo task) {

        // The finished URL leaves both maps first, so a later retry batch does not resubmit it.
        synchronized (pendingTasks) {
            pendingTasks.remove(task.url);
        }
        synchronized (failedTasks) {
            failedTasks.remove(task.url);
        }

        if (currentTask == task) {
            AdInfoReporter.create()
                    .withReportKey(AdsConsentKeys.EVENT_CONFIG_DOWNLOAD_DONE)
                    .report();

            try {
                String md5 = Md5Util.md5OfPath(task.filePath);
                // A null expected md5 skips the check. On a mismatch, currentTask stays set, so
                // the retried task is handled as the archive again.
                if ((task.md5 != null) && (!task.md5.equals(md5))) {
                    File target = new File(task.filePath);
                    target.delete();
                    scheduleRetry(task);
                } else {
                    currentTask = null;

                    // 解压下载的文件
                    String resourceDir = CacheDirs.getResourceDir().getAbsolutePath();
                    int result = ZipUtils.unzip(task.filePath, resourceDir);
                    // The URL is recorded only when unzip returns 3. Any other result leaves the
                    // old value, so the next sync downloads the archive again.
                    if (result == 3) {
                        // 保存url 后续下载的时候，比对url。 如果一致，都不需要下载
                        PrefsStore.saveString(OpenUpSDK.getContext(), AdsConsentKeys.KEY_LAST_CONFIG_URL, task.url);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                File target = new File(task.filePath);
                if ((task.md5 != null) && (!task.md5.equals(Md5Util.md5OfPath(task.filePath)))) {
                    target.delete();
                    scheduleRetry(task);
                } else {
                    File cachedFile = new File(CacheDirs.getImageDir(), CacheDirs.toFileName(task.url));
                    FileIo.copyFile(target.getAbsolutePath(), cachedFile.getAbsolutePath());
                    target.delete();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Once nothing is pending, the collected failures, including md5 mismatches recorded
            // by scheduleRetry, are resubmitted together.
            if ((pendingTasks.size() == 0) && (failedTasks.size() > 0)) {
                postRetry();
            }
        }
    }

    @Override
    public void onError(Exception e, int id, DownloadInfo task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task.url);
        }

        AdInfoReporter.create()
                .withReportKey(AdsConsentKeys.EVENT_DOWNLOAD_ERROR)
                .report();

        // A first failure only records the task and posts a retry. Example with a limit of 3: the
        // second and third failures raise retryCount to 1 and 2 and retry again. The fourth
        // failure reaches 3, so the task leaves failedTasks and is parked in pendingTasks until
        // the next sync keeps or cancels it.
        synchronized (failedTasks) {
            if (!failedTasks.containsKey(task.url)) {
                failedTasks.put(task.url, task);
                postRetry();
            } else {
                task.retryCount++;
                if (task.retryCount >= AdConfigStore.getInstance().getRetryCount()) {
                    failedTasks.remove(task.url);
                    synchronized (pendingTasks) {
                        pendingTasks.put(task.url, task);
                    }
                } else {
                    postRetry();
                }
            }
        }
    }

    private void scheduleRetry(DownloadInfo task) {
        // Unlike onError, this also counts the first failure. It only records the task, and
        // posting the retry is left to onComplete's check at its end or to onError.
        task.retryCount++;
        if (task.retryCount < AdConfigStore.getInstance().getRetryCount()) {
            synchronized (failedTasks) {
                if (!failedTasks.containsKey(task.url))
                    failedTasks.put(task.url, task);
            }
        }
    }

    // 延迟5秒后重新提交失败的任务
    private void postRetry() {
        if (retryRunnable == null) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared before resubmitting so that failures in this batch can post a new
                    // retry. Tasks stay in failedTasks until they complete or use up their
                    // retries.
                    retryRunnable = null;
                    synchronized (failedTasks) {
                        for (String url : failedTasks.keySet()) {
                            DownloadInfo info = failedTasks.get(url);
                            downloadManager.submit(info);
                        }
                    }
                    downloadManager.start();
                }
            };
            ThreadUtils.runOnWorkerThreadDelayed(retryRunnable, 5000l);
        }
    }
}
