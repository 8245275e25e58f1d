/*
 * Builds one HTTP request through chained setters, then in execute() opens an HttpURLConnection,
 * applies timeouts, caching, method, headers and an optional body, and hands the connection to
 * HttpResponse for reading. The request actually goes out when the response code is first read. A
 * 3xx reply that names a target is chased once by rebuilding the URL and reconnecting. Any failure
 * while connecting is logged, the connection is dropped and the cause is rethrown wrapped in
 * Exception.
 */
package com.peldetro.common.tool.http;

import android.text.TextUtils;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP请求执行类
 */
public class HttpRequest {

    private URL url;
    private HttpURLConnection connection;
    /**
     * Milliseconds: 10 s to connect and 15 s for each read.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 15000;
    private boolean useCaches = false;
    /**
     * Set on the first manual redirect so at most one is followed; nothing resets it.
     */
    private boolean redirected = false;
    private String method = ConfigKeys.DEFAULT_REQUEST_METHOD;
    private String body = null;
    private String accept = null;
    private String contentType = null;
    /**
     * ConcurrentHashMap refuses null keys and values, which is why header() drops null values.
     */
    private Map<String, String> headers = new ConcurrentHashMap<String, String>();

    private HttpRequest() {
        // 私有构造器
    }

    /**
     * 创建HttpRequest实例
     */
    public static HttpRequest create() {
        return new HttpRequest();
    }

    /**
     * 设置URL
     */
    public HttpRequest url(String url) throws MalformedURLException {
        // The string passes through HttpUtil.toServer before parsing; a malformed result throws
        // here rather than later in execute.
        this.url = new URL(HttpUtil.toServer(url));
        return this;
    }

    /**
     * 设置请求方法
     */
    public HttpRequest method(String method) {
        this.method = method;
        return this;
    }

    /**
     * 添加请求头
     */
    public HttpRequest header(String name, String value) {
        // Empty names and null values are skipped silently; a repeated name replaces the earlier
        // value.
        if (!TextUtils.isEmpty(name) && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /**
     * 设置请求体
     */
    public HttpRequest body(String body) {
        this.body = body;
        return this;
    }

    /**
     * 设置Accept头
     */
    public HttpRequest accept(String accept) {
        this.accept = accept;
        return this;
    }

    /**
     * 设置Content-Type
     */
    public HttpRequest contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * 执行请求
     */
    public HttpResponse execute() throws Exception {
        if (url == null) {
            throw new IOException("URL is empty");
        }
        makeConnection();
        // Reads the field rather than a local because a followed redirect replaces connection with
        // the second one.
        return new HttpResponse(connection);
    }

    /**
     * 创建连接
     */
    private void makeConnection() throws Exception {
        try {
            connection = (HttpURLConnection) url.openConnection();
            // set connect timeout
            connection.setConnectTimeout(connectTimeout);
            // set read timeout
            connection.setReadTimeout(readTimeout);
            // use caches
            connection.setUseCaches(useCaches);
            // set request method
            connection.setRequestMethod(method);
            // follow redirects
            connection.setInstanceFollowRedirects(true);
            // set accept
            if (accept != null) {
                connection.setRequestProperty(ConfigKeys.ACCEPT_HEADER, accept);
            }
            // add custom headers
            if (headers != null && !headers.isEmpty()) {
                Iterator<String> iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    String value = headers.get(name);
                    // Applied after Accept, so a custom header with the same name wins; the
                    // Content-Type set below in turn overrides a custom one.
                    connection.setRequestProperty(name, value);
                }
            }
            // methods that send no body
            if (ConfigKeys.DEFAULT_REQUEST_METHOD.equals(method) || ConfigKeys.BODYLESS_REQUEST_METHOD.equals(method)) {
                // With the default or the bodyless method no output is opened; the body method
                // enables output, and any other method keeps the connection's default.
                connection.setDoOutput(false);
            }
            // method that sends a body
            else if (ConfigKeys.BODY_REQUEST_METHOD.equals(method)) {
                connection.setDoOutput(true);
            }
            // set request body
            if (body != null) {
                // Content-Type is only sent when there is a body, falling back to
                // ConfigKeys.DEFAULT_CONTENT_TYPE.
                if (contentType != null) {
                    connection.setRequestProperty(ConfigKeys.CONTENT_TYPE_HEADER, contentType);
                } else {
                    connection.setRequestProperty(ConfigKeys.CONTENT_TYPE_HEADER, ConfigKeys.DEFAULT_CONTENT_TYPE);
                }
                OutputStream outputStream = connection.getOutputStream();
                // Encoded with ConfigKeys.CHARSET; closing the stream completes the body before
                // the response code is requested.
                outputStream.write(body.getBytes(ConfigKeys.CHARSET));
                outputStream.close();
            }

            // if response code is 3xx then redirect
            if (connection.getResponseCode() >= 300 && connection.getResponseCode() < 400) {
                // The getResponseCode call above is what sends the request; the target comes from
                // ConfigKeys.REDIRECT_HEADER, or the fallback header when that is empty.
                String redirectLocation = connection.getHeaderField(ConfigKeys.REDIRECT_HEADER);
                if (TextUtils.isEmpty(redirectLocation)) {
                    redirectLocation = connection.getHeaderField(ConfigKeys.FALLBACK_REDIRECT_HEADER);
                }
                // Only the first 3xx with a target is followed; on a second one, or with no
                // target, the 3xx connection itself is returned to the caller.
                if (!redirected && !TextUtils.isEmpty(redirectLocation)) {
                    redirected = true;
                    try {
                        connection.getInputStream().close();
                    } catch (Exception e) {
                    }
                    connection.disconnect();
                    url(redirectLocation);
                    // Recursion overwrites connection; if it fails, the inner catch logs and wraps
                    // the error, and this catch logs and wraps it again.
                    makeConnection();
                }
            }
        } catch (Throwable e) {
            SdkLog.errorMessage("makeConnection Exception: " + e);
            try {
                // connection may still be null if openConnection failed on the first attempt; the
                // swallowed Throwable covers that case.
                connection.disconnect();
            } catch (Throwable e2) {
            }
            throw new Exception(e);
        }
    }
}
