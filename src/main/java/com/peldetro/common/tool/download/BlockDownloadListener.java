/*
 * Contract through which a block worker reports byte increments and its final outcome.
 */
package com.peldetro.common.tool.download;

public interface BlockDownloadListener {
	void onBlockProgress(long deltaSize, int blockIndex);
	void onBlockFinished(boolean success, Exception e, int errorCode, BlockInfo block, long contentLength);
}
