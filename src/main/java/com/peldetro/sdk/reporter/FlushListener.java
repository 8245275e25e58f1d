package com.peldetro.sdk.reporter;

/**
 * 数据上传完成监听
 */
interface FlushListener {
    /**
     * 数据上传完成
     */
    void onFlush(boolean success);
}
