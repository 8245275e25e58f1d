/*
 * Sends HTTP requests through HttpRequest and returns the response body, or an empty string when a
 * request fails. When a host cannot be resolved, send reports the failing host and asks resolveUrl
 * for the url with the host replaced by an address. It then retries once, passing the original
 * host in a header. resolveUrl keeps addresses in the static hostMap and, when none is cached,
 * fetches one as JSON from a url built from the host. Each report is throttled by a timestamp
 * stored in PrefsStore, so it is sent at most once per 24 hours per key.
 */
package com.peldetro.common.tool.http;

import android.text.TextUtils;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.SdkLog;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Process-wide cache from host string to resolved address. The preset keys start with empty
     * values, which resolveUrl treats as unresolved and fills in. ConcurrentHashMap lets request
     * threads read and write it at the same time.
     */
    private static final Map<String, String> hostMap = new ConcurrentHashMap<>();

    static {
        hostMap.put(ConfigKeys.senaryKey09, "");
        hostMap.put(ConfigKeys.senaryKey10, "");
        hostMap.put(ConfigKeys.septenaryKey01, "");
        hostMap.put(ConfigKeys.septenaryKey02, "");
        hostMap.put(ConfigKeys.septenaryKey03, "");
        hostMap.put(ConfigKeys.septenaryKey04, "");
        hostMap.put(ConfigKeys.septenaryKey05, "");
        hostMap.put(ConfigKeys.septenaryKey06, "");
        hostMap.put(ConfigKeys.septenaryKey07, "");
        hostMap.put(ConfigKeys.septenaryKey08, "");
        hostMap.put(ConfigKeys.septenaryKey09, "");
    }

    /**
     * Four dot-separated runs of digits; an address from the lookup is used only if it matches
     * this in full.
     */
    private static final Pattern IP_PATTERN = Pattern.compile("(\\d*)\\.(\\d*)\\.(\\d*)\\.(\\d*)");

    /**
     * Http Get请求，使用自定义格式获取回复。
     *
     * @param url    Http url
     * @param accept 指定的Http Get返回数据内容格式
     */
    public static String get(final String url, final String accept) {
        // Sends no body and no content type.
        return send(ConfigKeys.tertiaryKey10, url, null, accept, null);
    }

    /**
     * Http Post请求，使用自定义格式发送参数并获取回复。
     */
    public static String post(final String url, final String params, final String accept) {
        // get and post differ only in the method marker they pass, and send compares that marker
        // with the post one.
        return send(ConfigKeys.quaternaryKey01, url, params, accept, null);
    }

    /**
     * 设置了系统属性 openup.server（如 http://127.0.0.1:8080）时，用它替换 url 的 scheme://host[:port]；未设置时原样返回。
     */
    public static String toServer(String url) {
        String server = System.getProperty("openup.server");
        if (url == null || TextUtils.isEmpty(server)) {
            return url;
        }
        // The regex matches a leading scheme, then ://, then everything up to the first /, ? or #.
        // Only the origin is replaced and the path and query are kept, and quoteReplacement stops
        // dollar signs or backslashes in the property from being read as group references.
        return url.replaceFirst("^[^:/?#]+://[^/?#]*", Matcher.quoteReplacement(server));
    }

    private static String send(final String method, String url, final String params, final String accept,
                               final String contentType) {
        // Stays empty unless a response body is read, so failure paths return an empty string.
        String result = "";
        String resolvedUrl = "";
        try {
            HttpRequest request = HttpRequest.create().url(url);
            // Only the post marker sets a request method here; for get none is set.
            if (method.equals(ConfigKeys.quaternaryKey01)) {
                request.method(ConfigKeys.senaryKey07);
            }
            if (!TextUtils.isEmpty(params)) {
                request.body(params);
            }
            if (!TextUtils.isEmpty(accept)) {
                request.accept(accept);
            }
            if (!TextUtils.isEmpty(contentType)) {
                request.contentType(contentType);
            }
            HttpResponse response = request.execute();
            result = response.body();
        } catch (UnknownHostException e) {
            // On a resolution failure, report the host, then try the same request against a
            // resolved address.
            SdkLog.errorMessage("httpSend url: " + url);
            SdkLog.errorMessage("httpSend Exception: " + e);
            // 上报 特定Host DNS解析失败
            String host = extractHost(url);
            // The stored value is the time of this host's last report, and more than 86400000 ms
            // (24 hours) since then sends both reports and restarts the window. For example, with
            // a last report at T, a failure at T + 25 h reports again and one at T + 23 h does
            // not.
            if (System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey01 + host) > 86400000) {
                PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey01 + host, System.currentTimeMillis());
                AdInfoReporter.create().startReport(ConfigKeys.finalKeyB + url + " " + e.getMessage());

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(ConfigKeys.tertiaryKey06, host);
                AdInfoReporter.create().withReportKey(ConfigKeys.tertiaryKey07).addHashParams(hashMap).report();
            }
            // 解析新域名
            resolvedUrl = resolveUrl(url);
            // An empty result means no address was found, so no retry is made and the method
            // returns the empty result.
            if (!TextUtils.isEmpty(resolvedUrl)) {
                try {
                    // Swaps one configured substring for another in the rewritten url before
                    // retrying.
                    resolvedUrl = resolvedUrl.replace(ConfigKeys.tertiaryKey08, ConfigKeys.tertiaryKey09);
                    HttpRequest request = HttpRequest.create().url(resolvedUrl);
                    if (method.equals(ConfigKeys.quaternaryKey01)) {
                        request.method(ConfigKeys.senaryKey07);
                    }
                    if (!TextUtils.isEmpty(params)) {
                        request.body(params);
                    }
                    if (!TextUtils.isEmpty(accept)) {
                        request.accept(accept);
                    }
                    // The request now targets an address, so the original host name goes in a
                    // header. extractHost may have returned an empty string, which is sent as it
                    // is.
                    request.header(ConfigKeys.quaternaryKey02, host);
                    HttpResponse response = request.execute();
                    result = response.body();
                } catch (Throwable exception) {
                    // Retry failures share one throttle key across all hosts, unlike the per-host
                    // report above.
                    if (System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey04) > 86400000) {
                        PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey04, System.currentTimeMillis());
                        AdInfoReporter.create().startReport(ConfigKeys.finalKeyA + resolvedUrl + " " + exception.getMessage());
                    }
                }
            }
        } catch (Throwable e) {
            // Any other failure of the first request is logged and reported, throttled by its own
            // key.
            SdkLog.errorMessage("httpSend Exception: " + e);
            if (System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey05) > 86400000) {
                PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey05, System.currentTimeMillis());
                AdInfoReporter.create().startReport(ConfigKeys.octonaryKey10 + url + " " + e.getMessage());
            }
        }
        return result;
    }

    private static String resolveUrl(String url) {
        String result = "";
        // Only the first key found as a substring of the url is handled; the trailing break ends
        // the loop whether or not an address was found.
        for (String key : hostMap.keySet()) {
            if (!url.contains(key)) {
                continue;
            }
            // A cached address is substituted without a new lookup.
            if (!TextUtils.isEmpty(hostMap.get(key))) {
                result = url.replace(key, hostMap.get(key));
                break;
            }
            String dnsUrl = buildDnsUrl(key);
            String ip = "";
            try {
                HttpRequest request = HttpRequest.create().url(dnsUrl);
                HttpResponse response = request.execute();
                String resultJson = response.body();
                if (!TextUtils.isEmpty(resultJson)) {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    if (jsonObject.has(ConfigKeys.quaternaryKey03)) {
                        JSONArray jsonArray = jsonObject.getJSONArray(ConfigKeys.quaternaryKey03);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            // The first entry whose type field equals the configured value and
                            // whose address passes IP_PATTERN wins, and later entries are ignored.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ipObject = jsonArray.optJSONObject(i);
                                String type = ipObject.optString(ConfigKeys.quaternaryKey05);
                                if (ConfigKeys.quaternaryKey04.equals(type)) {
                                    ip = ipObject.optString(ConfigKeys.quaternaryKey06);
                                    Matcher matcher = IP_PATTERN.matcher(ip);
                                    if (matcher.matches()) {
                                        // A successful resolution is reported at most once per day
                                        // per host key.
                                        if (System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey02 + key) > 86400000) {
                                            PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey02 + key, System.currentTimeMillis());
                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put(ConfigKeys.quaternaryKey07, key);
                                            hashMap.put(ConfigKeys.quaternaryKey08, ip);
                                            AdInfoReporter.create().withReportKey(ConfigKeys.quaternaryKey09).addHashParams(hashMap).report();
                                        }
                                        // Later calls for this key reuse the cached address.
                                        hostMap.put(key, ip);
                                        result = url.replace(key, ip);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable exception) {
                // Lookup and parse errors are swallowed here and reported under one shared
                // throttle key.
                if (System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey06) > 86400000) {
                    PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey06, System.currentTimeMillis());
                    AdInfoReporter.create().startReport(ConfigKeys.octonaryKey09 + exception.getMessage());
                }
            }
            // If the key still has no address after the attempt, a separate resolve-failure report
            // is sent, also at most once per day per key.
            if ((System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey03 + key) > 86400000) && TextUtils.isEmpty(hostMap.get(key))) {
                PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey03 + key, System.currentTimeMillis());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(ConfigKeys.quaternaryKey07, key);
                AdInfoReporter.create().withReportKey(ConfigKeys.quaternaryKey10).addHashParams(hashMap).report();
            }
            break;
        }
        return result;
    }

    private static String buildDnsUrl(String host) {
        // The lookup url is a configured prefix, then the host, then /a.
        return ConfigKeys.septenaryKey10 + host + "/a";
    }


    private static String extractHost(String url) {
        String result = "";
        try {
            // The host starts after the first //. For example, // at index 6 gives a start of 8;
            // with no //, indexOf gives -1 and the start becomes 1.
            int startIndex = url.indexOf("//") + 2;
            int endIndex = 0;
            // The end is a configured marker's position plus a fixed offset, 4 for the first
            // marker and 3 for the second. When both occur the second wins, and when neither
            // occurs past index 0 the end stays 0 and the result is empty.
            if (url.indexOf(ConfigKeys.quinaryKey01) > 0) {
                endIndex = url.indexOf(ConfigKeys.quinaryKey01) + 4;
            }
            if (url.indexOf(ConfigKeys.quinaryKey02) > 0) {
                endIndex = url.indexOf(ConfigKeys.quinaryKey02) + 3;
            }
            // Skips the substring when the end is not past the start, so that case leaves an empty
            // result.
            if (endIndex > startIndex) {
                result = url.substring(startIndex, endIndex);
            }
        } catch (Throwable exception) {
            // Failures here, such as an end beyond the url's length, are reported at most once per
            // day under their own key.
            if (System.currentTimeMillis() - PrefsStore.getLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey07) > 86400000) {
                PrefsStore.saveLong(AppContextHolder.getContext(), ConfigKeys.octonaryKey07, System.currentTimeMillis());
                AdInfoReporter.create().startReport(ConfigKeys.octonaryKey08 + exception.getMessage());
            }
        }
        return result;
    }
}
