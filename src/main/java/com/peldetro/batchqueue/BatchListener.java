package com.peldetro.batchqueue;

/**
 * 批次发送结果的接收方
 */
public interface BatchListener {
    void onBatchDone(Batch batch, boolean success);

    // 当前是否可以发送（网络可用）
    boolean isOnline();
}
