/*
 * Throttles preloading of ad units by token: each reported load updates a persisted LoadRecord
 * whose cooldown grows with its consecutive failure count, and canLoad refuses the token until
 * that cooldown has elapsed. canLoad enforces cooldowns only after more than 24 hours have passed
 * since the first launch time kept in preferences, unless a record carries forceDelay. Records
 * still cooling down are kept in dirtyRecords, which a delayed worker-thread task drains, zeroing
 * expired cooldowns, saving the file and passing the expired tokens to the ExpiredListener. Before
 * init and after release, record operations do nothing and canLoad answers true.
 */
package com.peldetro.sdk.ad.load.record;

import android.content.Context;

import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告单元载入控制模块，负责预加载模式下广告单元载入的频率控制<br>
 */
public class LoadCacheManager {

    /**
     * Null before init and after release; record operations return early while it is null.
     */
    private RecordFileStore mRecordFile;
    /**
     * Kept in preferences so the 24-hour period counts from the first init, not from each start.
     */
    private long mFirstLaunchTime;
    private long mLastActiveTime;

    public interface RecordUpdateListener {
        void onRecordUpdated(LoadRecord record);
    }

    public interface ExpiredListener {
        void onRecordsExpired(List<String> tokenList);
    }

    private ExpiredListener expiredListener;

    public void setExpiredListener(ExpiredListener listener) {
        expiredListener = listener;
    }

    public boolean isInitialized() {
        return mRecordFile != null;
    }

    /**
     * A second call returns at once while the store is open; the record file is read on the
     * calling thread.
     */
    public void init(Context context) {
        if (mRecordFile != null) {
            return;
        }

        //region load file

        String tmpFolder = "upads_temp";
        File tmpFolderFile = new File(context.getFilesDir(), tmpFolder);
        if (!tmpFolderFile.exists()) {
            tmpFolderFile.mkdirs();
        }

        String fileName = "upad_load_rd_1.0.txt";
        File file = new File(tmpFolderFile, fileName);

        mRecordFile = new RecordFileStore(file.getAbsolutePath());

        //endregion
        //region first time

        mFirstLaunchTime = PrefsStore.getLong(context, "upad_load_recard_fist_time");
        // A value of 0 or less counts as no first launch yet, so the current time is stored.
        if (mFirstLaunchTime <= 0) {
            mFirstLaunchTime = System.currentTimeMillis();
            PrefsStore.saveLong(context, "upad_load_recard_fist_time", mFirstLaunchTime);
        }

        //endregion
        //region active time

        mLastActiveTime = System.currentTimeMillis();

        //endregion
        //region dirty list

        dirtyRecords = new ConcurrentHashMap<>(mRecordFile.records.size());

        //endregion
    }

    /**
     * After this, init can be called again to reopen the store.
     */
    public void release() {
        if (mRecordFile != null) {
            mRecordFile.save();
            mRecordFile = null;
        }

        dirtyRecords = null;

        if (flushScheduled) {
            ThreadUtils.removeWorkerCallbacks(flushTimer);
            flushTimer = null;
        }

        expiredListener = null;
    }

    public void onHeartbeat() {
        if (mLastActiveTime == 0) {
            mLastActiveTime = System.currentTimeMillis();
        }

        // 间隔超过2分钟，认为应用活动过，重新调度清理器
        if (flushScheduled && (System.currentTimeMillis() - mLastActiveTime) > 120000L) {
            // 1 second instead of the usual 10-second start or 2-minute cap, so expired records
            // are reported soon after a long gap between heartbeats.
            flushDelay = 1000L;
            scheduleFlush();
        }

        mLastActiveTime = System.currentTimeMillis();
    }

    public void resetRecord(final String pid) {
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LoadCacheManager.this.removeRecord(pid);
            }
        });
    }

    /**
     * Queues saveRecord on the worker thread; listener is called there with the updated record
     * before the file is saved.
     */
    public void recordLoad(
            final String pid,
            final String affName,
            final long extraDelayTime,
            final boolean failed,
            final boolean forceDelay,
            final RecordUpdateListener listener
    ) {
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LoadCacheManager.this.saveRecord(pid, affName, extraDelayTime, failed, forceDelay, listener);
            }
        });
    }

    private void removeRecord(String pid) {
        if (mRecordFile == null) {
            return;
        }

        if (mRecordFile.records.get(pid) != null) {
            mRecordFile.records.remove(pid);
            mRecordFile.save();
        }

        dirtyRecords.remove(pid);
    }

    private void saveRecord(
            String pid,
            String affName,
            long extraDelayTime,
            boolean failed,
            boolean forceDelay,
            RecordUpdateListener listener
    ) {
        if (mRecordFile == null) {
            return;
        }

        LoadRecord r = mRecordFile.records.get(pid);
        if (r == null) {
            r = new LoadRecord();
            r.token = pid;
            r.affName = affName;
        }

        // Stamped on every call, so the cooldown counts from the latest attempt even when failed
        // is false.
        r.lastFailTime = System.currentTimeMillis();
        if (failed) {
            ++r.keepFailCount;
        }

        r.forceDelay = forceDelay;

        // loadFailCount rises on every call, while keepFailCount rises only for failed loads and
        // alone drives the delay.
        ++r.loadFailCount;
        // Example: a fourth failure gives calcDelay(4) = 3 seconds, so loadCdTime is 3000 ms plus
        // extraDelayTime; 3 or fewer failures give only extraDelayTime.
        r.loadCdTime = calcDelay(r.keepFailCount) * 1000L;
        r.loadCdTime += extraDelayTime;

        // Replaces any stored record with the same token; an empty pid is never stored.
        mRecordFile.records.add(r);

        if (listener != null) {
            listener.onRecordUpdated(r);
        }

        mRecordFile.save();

        // Before the 24-hour mark the cooldown is saved but not tracked, since canLoad ignores it
        // then unless forceDelay is set.
        if (isOverOneDay()) {
            if (!dirtyRecords.containsKey(pid)) {
                dirtyRecords.put(pid, r);
            }

            // 当前正在等待, 已经在工作

            if (!flushScheduled) {
                restoreDirtyRecords();
                startFlushWorker();
            }
        }
    }

    /**
     * Unlike resetRecord, runs on the caller's thread and does not save, so the removal reaches
     * the file only with a later save.
     */
    public void clearRecord(String pid) {
        if (mRecordFile == null) {
            return;
        }

        if (pid != null) {
            mRecordFile.records.remove(pid);
            dirtyRecords.remove(pid);
        }
    }

    public void flush() {
        if (mRecordFile != null) {
            mRecordFile.save();
        }
    }

    public boolean canLoad(String pid, String affName) {
        if (mRecordFile == null) {
            return true;
        }

        LoadRecord r = mRecordFile.records.get(pid);
        if (r == null) {
            return true;
        }

        if (!isOverOneDay() && !r.forceDelay) {
            return true;
        }

        // A zeroed cooldown, as flushExpired sets on expiry, allows the load.
        if (r.loadCdTime <= 0 || r.lastFailTime <= 0) {
            return true;
        }

        long elapsed = System.currentTimeMillis() - r.lastFailTime;
        boolean isOk = elapsed > r.loadCdTime;
        if (!isOk) {
            if (!dirtyRecords.containsKey(pid)) {
                dirtyRecords.put(pid, r);
                // 新加入的延迟对象, 重排延迟
                long delay = r.loadCdTime - elapsed;
                // Example: with flushDelay at 120000 and 29000 ms of cooldown left, the timer is
                // reposted for 29000 ms; less than 100 ms left is raised to 100 ms.
                if (flushDelay > delay && flushScheduled) {
                    flushDelay = Math.max(100L, delay);
                    scheduleFlush();
                }
                // 还没生成脏缓存清理器
                if (!flushScheduled) {
                    restoreDirtyRecords();
                    startFlushWorker();
                }
            }
        } else {
            // The record itself stays, so keepFailCount keeps growing on later failures.
            dirtyRecords.remove(pid);
        }

        return isOk;
    }

    /**
     * 记录所有激活24小时之后的记录
     */
    private boolean isOverOneDay() {
        return System.currentTimeMillis() - mFirstLaunchTime > 86400000L;
    }

    /**
     * Adds every persisted record with a positive cooldown and fail time, including ones already
     * elapsed, which the next flush then reports.
     */
    private void restoreDirtyRecords() {
        if (!mRecordFile.records.records.isEmpty()) {
            ArrayList<LoadRecord> loadRecords = new ArrayList<>(mRecordFile.records.records.values());
            for (LoadRecord r : loadRecords) {
                if (r.loadCdTime <= 0 || r.lastFailTime <= 0) {
                    continue;
                }

                if (!dirtyRecords.containsKey(r.token)) {
                    dirtyRecords.put(r.token, r);
                }
            }
        }
    }

    //region Calc Count Limit

    // delay in seconds, growing quadratically with the consecutive failure count
    private long calcDelay(int count) {
        // Example: count 4 gives x = 1/46, so 7500·x·|x| is about 3.5 and truncates to 3 seconds;
        // count 10 gives 229; from count 20 the divisor stays 30, so count 20 gives 2408; counts
        // up to 3 make x zero or negative, giving 0.
        float x = (count - 3) / Math.max(30f, 50f - count);
        long limit = (long) (x * Math.abs(x) * 7500f);
        return Math.max(0, limit);
    }

    //endregion
    //region flush worker

    private boolean flushScheduled;
    /**
     * Delay last used to post flushTimer, in milliseconds; canLoad compares new deadlines against
     * it.
     */
    private long flushDelay;
    /**
     * Created once and reused so removeWorkerCallbacks can cancel its pending post.
     */
    private SafeRunnable flushTimer;
    /**
     * Holds the same instances as the record map, so zeroing loadCdTime in flushExpired also
     * changes the record that gets saved.
     */
    protected ConcurrentHashMap<String, LoadRecord> dirtyRecords;

    private void scheduleFlush() {
        if (flushTimer != null) {
            ThreadUtils.removeWorkerCallbacks(flushTimer);
        } else {
            ensureFlushTimer();
        }

        ThreadUtils.runOnWorkerThreadDelayed(flushTimer, flushDelay);
    }

    /**
     * flushScheduled is set only when something is posted, so an empty dirty map lets a later call
     * try again.
     */
    private void startFlushWorker() {
        if (dirtyRecords.isEmpty()) {
            return;
        }

        ensureFlushTimer();

        flushDelay = 10000L;
        ThreadUtils.runOnWorkerThreadDelayed(flushTimer, flushDelay);
        flushScheduled = true;
    }

    private void ensureFlushTimer() {
        if (flushTimer == null) {
            flushTimer = new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    LoadCacheManager.this.flushExpired();
                }
            });
        }
    }

    private void flushExpired() {
        if (dirtyRecords.isEmpty()) {
            flushScheduled = false;
            return;
        }

        // Starts at the current epoch milliseconds so that a smaller remaining cooldown replaces
        // it through Math.min.
        long nextDelay = System.currentTimeMillis();
        ArrayList<LoadRecord> pendingRecords = new ArrayList<>(dirtyRecords.values());
        ArrayList<String> expiredTokens = new ArrayList<>(pendingRecords.size());

        for (LoadRecord e : pendingRecords) {
            long diff = System.currentTimeMillis() - e.lastFailTime;
            if (e.loadCdTime <= 0) {
                dirtyRecords.remove(e.token);
            } else if (diff > e.loadCdTime) {
                expiredTokens.add(e.token);
                dirtyRecords.remove(e.token);
                // Zeroing the cooldown makes canLoad allow the token, and the save below persists
                // it.
                e.loadCdTime = 0;
            } else {
                nextDelay = Math.min(e.loadCdTime - diff, nextDelay);
            }
        }

        if (!expiredTokens.isEmpty()) {
            mRecordFile.save();
            if (expiredListener != null) {
                expiredListener.onRecordsExpired(expiredTokens);
            }
        }

        // 继续计时

        if (!dirtyRecords.isEmpty()) {
            // Example: records with 5000 and 300000 ms left repost in 5000 ms; if all have more
            // than 2 minutes left, the next check comes after 120000 ms.
            flushDelay = Math.min(120000L, nextDelay);

            ThreadUtils.removeWorkerCallbacks(flushTimer);
            ThreadUtils.runOnWorkerThreadDelayed(flushTimer, flushDelay);
        } else {
            flushScheduled = false;
        }
    }

    //endregion

}
