/*
 * Sends a text payload by HTTP POST to the report endpoint, with identifying and configuration
 * values added to the URL as a query string. upload checks the API key, gets the URL from
 * buildFinalUrl, which takes its values from buildParams, then writes the payload and reads the
 * reply. It returns true only for an HTTP 200 reply whose JSON body has a content field equal to
 * ok. Any other outcome returns false, including an exception thrown inside the try block.
 */
package com.peldetro.net.connectivity.report;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.device.DeviceUtils;
import com.peldetro.device.UserAgentUtil;
import com.peldetro.sdk.core.device.prefs.PreferenceStore;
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
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Uploader for stats payload.
 */
public class StatsUploader {

    /**
     * Build request params map.
     */
    private static Map buildParams() {
        // ConcurrentHashMap rejects null keys and values, which putIfNotEmpty screens out. Its
        // iteration order is not fixed, so the order of query parameters is not fixed either.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

        String apiKey = AnalysisController.getInstance().getConfig().apiKey;
        String channel = AnalysisController.getInstance().getConfig().channel;
        int appType = AnalysisController.getInstance().getConfig().appType;
        String shortName = AnalysisController.getInstance().getConfig().product;

        Context context = AnalysisController.getInstance().getContext();
        String versionName = DeviceUtils.getAppVersionName(context);
        String installId = DeviceUtils.getOrCreateInstallId();
        String userId = PreferenceStore.getString(ConfigStrings.cachedValueG03);

        putIfNotEmpty(map, ConfigStrings.cachedValueL04, apiKey);
        putIfNotEmpty(map, ConfigStrings.cachedValueL05, versionName);
        putIfNotEmpty(map, ConfigStrings.cachedValueL06, installId);
        putIfNotEmpty(map, ConfigStrings.cachedValueL07, userId);
        putIfNotEmpty(map, ConfigStrings.cachedValueL08, channel);
        // String.valueOf of an int is never null, so this entry and the other numeric ones are
        // always added when their key is non-empty.
        putIfNotEmpty(map, ConfigStrings.cachedValueL09, String.valueOf(appType));
        putIfNotEmpty(map, ConfigStrings.cachedValueL10, shortName);
        putIfNotEmpty(map, ConfigStrings.cachedValueM01, String.valueOf(3207));

        // The network type is read when the URL is built, so it describes the connection at send
        // time.
        int networkType = DeviceUtils.getNetworkType(AnalysisController.getInstance().getContext());
        putIfNotEmpty(map, ConfigStrings.cachedValueM02, String.valueOf(networkType));
        putIfNotEmpty(map, ConfigStrings.cachedValueM03, "1");
        return map;
    }

    /**
     * Put value into the map if both key and value are valid.
     */
    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        // Only the key must be non-empty. An empty value is still stored and later appears as key=
        // with nothing after the equals sign.
        if (map == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        map.put(key, value);
    }

    /**
     * Build final URL with query params.
     */
    private static String buildFinalUrl(String baseUrl) {
        Map params = buildParams();
        if (params == null) {
            return baseUrl;
        }
        StringBuilder sb = new StringBuilder();
        for (Object keyObj : params.keySet()) {
            String key = (String) keyObj;
            String value = (String) params.get(key);
            // An ampersand goes before every pair except the first. For two pairs this gives
            // k1=v1&k2=v2.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // reached in practice.
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // The query is joined with & when the base already has a query string and with ? when it
        // has none. A base of path?x=1 becomes path?x=1&k1=v1.
        if (baseUrl.contains("?")) {
            return baseUrl + "&" + sb.toString();
        }
        return baseUrl + "?" + sb.toString();
    }

    /**
     * Upload stats payload.
     *
     * @return True if upload success, otherwise false.
     */
    public static boolean upload(String data) {
        // Without an API key, no URL is built and no connection is opened.
        if (TextUtils.isEmpty(AnalysisController.getInstance().getConfig().apiKey)) {
            return false;
        }
        String urlStr = buildFinalUrl(UrlConfig.getReportUrl());
        URL url = null;
        try {
            url = new URL(HttpUtil.toServer(urlStr));
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        // A malformed URL is caught above and leaves url null, which ends the upload here.
        if (url == null) {
            return false;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Connecting may take up to 25 seconds; after that, each read may wait up to 12
            // seconds.
            connection.setConnectTimeout(25000);
            connection.setReadTimeout(12000);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // Redirects are not followed, so a 3xx reply is not 200 and the upload returns false.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-type", "text/plain;application/json;charset=UTF-8");
            connection.setRequestProperty("Accept", "*/*");
            Context context = AnalysisController.getInstance().getContext();
            if (context != null) {
                connection.setRequestProperty("User-Agent", UserAgentUtil.buildUserAgent(context));
            }

            OutputStream out = connection.getOutputStream();
            // A null data argument throws here. The outer catch handles it, and the method returns
            // false.
            out.write(data.getBytes("UTF-8"));
            out.close();

            // Any code other than 200 skips the body and reaches the final return false.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String body = null;
                InputStream in = null;
                ByteArrayOutputStream bos = null;
                try {
                    in = connection.getInputStream();
                    bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    // Converts the bytes with the platform default charset.
                    body = bos.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                }

                if (!TextUtils.isEmpty(body)) {
                    // A body that is not valid JSON, or has no content field, throws a
                    // JSONException. The outer catch handles it, and the result is false.
                    JSONObject json = new JSONObject(body);
                    String status = json.getString("content");
                    if ("ok".equals(status)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }
}
