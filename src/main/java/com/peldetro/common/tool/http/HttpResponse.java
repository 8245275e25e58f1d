/*
 * Wraps an open HttpURLConnection and reads its whole response body into one string. body()
 * disconnects in every outcome, so the connection is finished after one call.
 */
package com.peldetro.common.tool.http;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * HTTP响应类
 */
public class HttpResponse {

    private HttpURLConnection connection;

    /**
     * 构造函数
     */
    public HttpResponse(HttpURLConnection connection) throws Exception {
        // Rejects null at construction so body() and disconnect() can use the field directly.
        if (connection == null) {
            throw new IOException("HttpURLConnection is null");
        }
        this.connection = connection;
    }

    /**
     * 获取响应体
     */
    public String body() throws Exception {
        String result = "";
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // For error statuses such as 4xx, fetching the input stream throws; that lands in the
            // catch and the method returns an empty string.
            inputStream = connection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            // Bytes are gathered first and decoded once with ConfigKeys.CHARSET, so multi-byte
            // characters split across 1024-byte reads stay intact.
            result = outputStream.toString(ConfigKeys.CHARSET);
        } catch (Throwable e) {
            SdkLog.errorMessage("getBody Exception: " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            // Runs on success and failure alike.
            disconnect();
        }
        return result;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        try {
            connection.disconnect();
        } catch (Throwable e) {
        }
    }
}
