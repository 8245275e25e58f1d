package com.peldetro.common.tool.download;

public class DownloadInfo {
	public String url;
	public String filePath;
	public String fileName;
	public long totalLength;
	public int threadCount;
	public DownloadManager.DownloadListener callback;
}
