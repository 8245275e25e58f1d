/*
 * Downloads one byte range of a url into a local file. run requests the range over HTTP, writes
 * the bytes at the block's offset, and reports each chunk and the final outcome to a
 * BlockDownloadListener. A failed attempt is retried after a one-second pause, until three
 * attempts in a row make no progress. cancel stops the loop at the next read or at the next
 * attempt boundary. setCallback must be called before run for any progress or result to be
 * delivered.
 */
package com.peldetro.common.tool.download;

import com.peldetro.common.tool.http.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker implements Runnable {
    private BlockDownloadListener callback;
    private String url = null;
    private File file = null;
    String fileName = null;
    private BlockInfo block;
    /**
     * Shared across instances; each constructor call takes the next value for taskId.
     */
    private static long idCounter = 0;
    private long taskId = 0;
    /**
     * When true the request asks for bytes from block.start onward; when false no Range header is
     * sent.
     */
    private boolean resume = true;
    private boolean cancelled;
    private boolean finished;

    public DownloadWorker(String url, BlockInfo blockInfo, File file, boolean resume) {
        this.url = url;
        this.block = blockInfo;
        this.file = file;
        this.resume = resume;
        taskId = (++idCounter);
        // fileName is the text after the last slash; with no slash, or only a leading one, it
        // stays null.
        int slash = url.lastIndexOf("/");
        if (slash > 0) {
            fileName = url.substring(slash + 1);
        }
    }

    void setCallback(BlockDownloadListener callback) {
        this.callback = callback;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        download();
    }

    private void download() {
        URL netUrl;
        finished = false;
        int retry = 0;
        Throwable error = null;
        int responseCode = -1;
        long totalLen = 0;
        while (true) {
            // retry counts attempts since the last one that read data, so three attempts in a row
            // with no bytes read end the loop.
            if (finished || cancelled || retry >= 3) {
                break;
            }
            retry++;
            RandomAccessFile outputStream = null;
            InputStream inputStream = null;
            // The Range start and the file offset for this attempt both come from the block's
            // current start.
            long start = block.start;
            long end = block.end;
            HttpURLConnection connection = null;
            try {
                // Spaces become %20 before the URL is built; repeating this on later attempts
                // changes nothing further.
                url = url.replaceAll(" ", "%20");
                // toServer may swap the scheme and host for a server set in a system property.
                netUrl = new URL(HttpUtil.toServer(url));
                connection = (HttpURLConnection) netUrl.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                connection.setRequestProperty("Accept", "*/*");
                if (resume) {
                    connection.setRequestProperty("Range", "bytes=" + start + "-");
                }
                // Identity encoding asks for an uncompressed body, so byte counts line up with
                // file offsets.
                connection.setRequestProperty("Accept-Encoding", "identity");
                // Passed to the listener as totalLen, and -1 when the server gives no length.
                totalLen = connection.getContentLength();
                if (totalLen < 0) {
                    connection.connect();
                }
                responseCode = connection.getResponseCode();
                // A full 200 response is only accepted when not resuming from an offset.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL
                        || (responseCode == HttpURLConnection.HTTP_OK && start == 0)) {
                    inputStream = connection.getInputStream();
                    // rwd mode writes content synchronously to storage, and seeking to start lets
                    // this block write its own region without touching the rest of the file.
                    outputStream = new RandomAccessFile(file, "rwd");
                    outputStream.seek(start);
                    byte[] buffer = new byte[1024 * 4];// read 4k
                    // the block's own bytes only, up to and including its end
                    long remaining = end - start + 1;
                    while (!cancelled && remaining > 0) {
                        // Each read is capped at the bytes left. For example, start 100 and end
                        // 199 give 100 remaining, so the read asks for at most 100 bytes, not the
                        // full 4096, and never runs past the block's end.
                        int len = inputStream.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                        if (len > 0) {
                            outputStream.write(buffer, 0, len);
                            remaining -= len;
                            notifyProgress(len);
                            // Any data read resets the retry budget.
                            if (retry > 0)
                                retry = 0;
                        } else break;
                    }
                    // finished is set whether the loop ended because remaining reached zero or
                    // because the stream ended.
                    if (!cancelled)
                        finished = true;
                }
            } catch (Throwable t) {
                error = t;
            } finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (Throwable t) {
                    }
                if (outputStream != null)
                    try {
                        outputStream.close();
                    } catch (Throwable t) {
                    }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            if (cancelled) {
                break;
            }
            // Thrown errors and rejected status codes both reach here with finished false and wait
            // one second before the next attempt.
            if (!finished) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
        // Runs once per run, after success, cancellation or exhausted retries, and hands the
        // listener finished, the last error wrapped in an Exception, the last status code and the
        // last content length.
        notifyFinished(new Exception(error), responseCode, totalLen);
    }

    private void notifyProgress(int size) {
        if (callback != null) {
            callback.onBlockProgress(size, block.index);
        }
    }

    private void notifyFinished(Exception e, int responseCode, long totalLen) {
        if (callback != null) {
            callback.onBlockFinished(finished, e, responseCode, block, totalLen);
        }
    }
}
