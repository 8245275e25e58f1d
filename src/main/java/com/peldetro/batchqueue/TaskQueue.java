package com.peldetro.batchqueue;

import android.os.Handler;
import android.os.HandlerThread;

import com.peldetro.net.connectivity.report.StatsUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件批次队列：逐个上传批次，并把结果交给监听者
 */
public class TaskQueue {
    private final List<Batch> batches = new ArrayList<Batch>();
    private Batch sending;
    private BatchListener listener;
    private Handler handler;

    public TaskQueue() {
        HandlerThread thread = new HandlerThread("batch_queue");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setListener(BatchListener listener) {
        this.listener = listener;
    }

    public void enqueue(List<HashMap<String, Object>> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        synchronized (batches) {
            batches.add(new Batch(rows));
        }
        handler.post(sendTask);
    }

    /**
     * 等待发送的批次数
     */
    public int getQueueSize() {
        synchronized (batches) {
            return batches.size();
        }
    }

    /**
     * 所有未完成的批次数（含正在发送的）
     */
    public int getBatchCount() {
        synchronized (batches) {
            return batches.size() + (sending != null ? 1 : 0);
        }
    }

    public boolean hasMultipleBatches() {
        return getBatchCount() > 1;
    }

    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            Batch batch;
            synchronized (batches) {
                if (batches.isEmpty()) {
                    return;
                }
                sending = batches.remove(0);
                batch = sending;
            }
            boolean success = false;
            try {
                success = listener != null && listener.isOnline() && StatsUploader.upload(batch.getBody());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            synchronized (batches) {
                sending = null;
            }
            if (listener != null) {
                listener.onBatchDone(batch, success);
            }
        }
    };
}
