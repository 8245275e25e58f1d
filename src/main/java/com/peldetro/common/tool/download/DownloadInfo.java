/*
 * Describes one download: source url, target path, expected length and listener.
 */
package com.peldetro.common.tool.download;

public class DownloadInfo {
	public String url;
	public String filePath;
	public String md5;
	public long totalLength;
	public int retryCount;
	public DownloadManager.DownloadListener callback;
}
