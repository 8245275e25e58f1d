/*
 * Callbacks a running download task uses to report completion and check network connectivity.
 */
package com.peldetro.common.tool.download;

public interface DownloadHost {
    void onWorkerFinished();
    boolean isNetworkAvailable();
}
