/*
 * Runs one HTTP request per execute call on a shared cached thread pool, with subclasses supplying
 * the URL, parameters, method, user agent and the retry and acceptance rules through the abstract
 * hooks. The background runnable checks the URL and parameters and builds a query string for GET
 * or a form body for POST. It reads the body only on status 200, then reports through the callback
 * or restarts itself. The running flag blocks overlapping runs of the same instance and is cleared
 * on every exit path.
 */
package com.peldetro.network;

import android.text.TextUtils;

import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.device.Logger;
import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.strings.ConfigStrings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseHttpTask {

    private Callback callback;
    /**
     * Volatile so the reset made on the pool thread is seen by callers of isRunning on other
     * threads.
     */
    private volatile boolean running;
    /**
     * Never reset by this class, so it keeps growing across retries and later execute calls on the
     * same instance.
     */
    private int retryCount;

    private static ExecutorService executor;

    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    public void incrementRetry() {
        this.retryCount+=1;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private void markIdle() {
        this.running = false;
    }

    public boolean isRunning() {return running;}

    public void execute() {
        // Test and set under the lock so two concurrent calls cannot both start a request; a call
        // made while one is running returns without queuing anything.
        synchronized (this) {
            if (isRunning())
                return;
            this.running = true;
        }

        if (executor == null) {
            synchronized (BaseHttpTask.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        // Returns at once; the request and every callback run on a pool thread, not the caller's.
        executor.execute(new RequestRunnable());

        if (AnalyticsConfig.verboseLogging)
            Logger.info("startRequest...");
    }

    private class RequestRunnable implements Runnable {

        @Override
        public void run() {

            // An empty or null URL fails fast with code -400 instead of an HTTP status.
            String urlStr = getUrl();
            if (TextUtils.isEmpty(urlStr)) {
                markIdle();
                if (callback != null)
                    callback.onFailure("url is null", -400);
                return;
            }

            Map params = null;
            // An exception from the subclass's getParams is treated like a null map.
            try {
                params = getParams();
            } catch (Throwable t) {t.printStackTrace();}
            // Unlike the empty-URL case, this exit and the malformed-URL exit below tell the
            // callback nothing.
            if (params == null
                    && !allowsNullParams()) {
                markIdle();
                if (AnalyticsConfig.debugLogging)
                    Logger.info("GetterTask fail: map is null");
                return;
            }

            if (!isPost())
                urlStr = buildUrl(params, urlStr);    // 构造完整url
            if (AnalyticsConfig.debugLogging)
                Logger.info("GetterTask urlStr: "+urlStr);

            URL url = null;
            try {
                url = new URL (HttpUtil.toServer(urlStr));
            } catch (MalformedURLException e) {e.printStackTrace();}
            if (url == null) {
                markIdle();
                if (AnalyticsConfig.debugLogging)
                    Logger.info("GetterTask fail: url is null");
                return;
            }

            HttpURLConnection con = null;
            // If connecting or reading throws, data stays empty and httpCode stays 0, so the
            // outcome falls to the retry or failure branch below.
            String data = "";
            int httpCode = 0;
            try {
                con = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so a 3xx status is handled like any other non-200
                // result.
                con.setConnectTimeout(25000);
                con.setReadTimeout(15000);
                con.setUseCaches(false);
                con.setRequestMethod(isPost()?"POST":"GET");
                con.setInstanceFollowRedirects(false);

                if (isPost()) {
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setRequestProperty(ConfigStrings.TYPE_HEADER, ConfigStrings.POST_TYPE_VALUE);
                } else {
                    con.setDoOutput(false);
                    con.setRequestProperty(ConfigStrings.TYPE_HEADER,ConfigStrings.GET_TYPE_VALUE);
                }
                con.setRequestProperty(ConfigStrings.FIXED_HEADER, ConfigStrings.FIXED_HEADER_VALUE);
                con.setRequestProperty(ConfigStrings.EXTRA_HEADER, ConfigStrings.EXTRA_HEADER_VALUE);

                String userAgent = getUserAgent();
                if (AnalyticsConfig.debugLogging)
                    Logger.info(ConfigStrings.TOKEN_HEADER + ": "+userAgent);
                if (!TextUtils.isEmpty(userAgent))
                    con.setRequestProperty(ConfigStrings.TOKEN_HEADER, userAgent);

                if (isPost()) {
                    OutputStream outputStream = con.getOutputStream();
                    // The body holds the same encoded pairs, built on an empty base so no '?' is
                    // added; a null map writes an empty body.
                    outputStream.write(buildUrl(params, "").getBytes("UTF-8"));
                    outputStream.close();
                }

                httpCode = con.getResponseCode();
                if (AnalyticsConfig.debugLogging)
                    Logger.info("GetterTask http code: "+httpCode);
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = con.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    while((len = inputStream.read(buffer)) != -1){
                        outputStream.write(buffer, 0, len);
                    }
                    // Decoded with the platform default charset, not necessarily UTF-8.
                    data = outputStream.toString();
                    inputStream.close();
                    outputStream.close();
                }
            }
            catch(Exception e) {
                Logger.info("GetterTask exception: "+e);
                e.printStackTrace();
            } finally {
                try {
                    con.disconnect();
                } catch (Throwable t) {t.printStackTrace();}
            }

            // A non-empty body succeeds; an empty body succeeds only on 200 when
            // allowsEmptyResponse is true; anything else retries or fails.
            if (!TextUtils.isEmpty(data)) {
                if (callback != null) {
                    callback.onSuccess(data, httpCode);
                }
                markIdle();
            } else {
                if (httpCode == HttpURLConnection.HTTP_OK
                        && allowsEmptyResponse()) {
                    if (callback != null) {
                        callback.onSuccess(data, httpCode);
                    }
                    markIdle();
                } else {
                    // Start the request again when the subclass asks for a retry
                    if (shouldRetry()) {
                        // markIdle must come before execute, or execute would still see running as
                        // true and return without scheduling the new attempt.
                        incrementRetry();
                        markIdle();
                        execute();
                    } else {
                        markIdle();
                        if (callback != null) {
                            // The message is empty and the code is the HTTP status, or 0 if the
                            // connection threw.
                            callback.onFailure("", httpCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips null maps, empty keys and null values, so optional values can be passed without
     * checks.
     */
    public void addParam(Map<String, String> params, String key, String value) {
        if (params != null
                && !TextUtils.isEmpty(key)
                && value != null) {
            params.put(key, value);
        }
    }

    private String buildUrl(Map params, String url) {
        if (params == null)
            return url;

        if (params != null) {
            StringBuilder sb = new StringBuilder();
            for (Object key : params.keySet()) {
                String value = (String) params.get(key);
                if (sb.length() > 0) {
                    sb.append('&');
                }
                if (null == value) {
                    value = "";
                }
                try {
                    sb.append(URLEncoder.encode((String) key, "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (url.isEmpty())
                return sb.toString();
            else {
                if (url.contains("?")) {
                    return url+"&"+sb.toString();
                } else {
                    return url+"?"+sb.toString();
                }
            }
        }

        return url;
    }

    public abstract String getUrl();
    public abstract Map getParams();
    /**
     * Consulted only when the result is neither a non-empty body nor an allowed empty 200;
     * returning true starts the whole request again.
     */
    public abstract boolean shouldRetry();
    public boolean isPost() {return false;}
    public abstract boolean allowsNullParams();
    public abstract String getUserAgent();
    public boolean allowsEmptyResponse() {return false;}

}
