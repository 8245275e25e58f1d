/*
 * Sends the SDK's network requests and reports their outcome through callbacks. Every public
 * method schedules its work with ThreadUtils.runOnTaskPool, so results reach the callback from
 * that Runnable rather than from the caller's own call. Most methods follow the same path. They
 * build a URL from an EnvironmentUrls base plus two values from AdInfoReporter.globalParams, and
 * several first poll briefly for one global value to appear. They then build a form body from the
 * global map, the pending map and call-specific entries, encode it with OpenTextHandle, post it,
 * and accept the JSON reply only when its code field equals 200. The static globalParams and
 * pendingParams maps and the AdConfigStore singleton are shared state that is read here but never
 * written.
 */
package com.peldetro.sdk.abtest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.http.HttpRequest;
import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.common.tool.http.QueryBuilder;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.settings.BidResult;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so each request keeps its state in local variables
 * captured by its Runnable.
 */
public class RemoteApi {

    /**
     * The event string is used as the whole request URL. The connection is closed right after
     * execution, and any Throwable is dropped, so callers get no signal of success or failure.
     */
    public static void reportEvent(final String event){
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try{
                    HttpRequest.create().url(event).execute().disconnect();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Fetches the app key and passes the reply's appKeyResult field to onSuccess. Unlike
     * fetchSdkConfig, the reply is parsed as plain JSON without decodeText, even though the
     * request body is encoded.
     */
    public static void fetchAppKey(final Callback<String> callback) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls only when the app context is ready. The loop checks the global value
                    // every 100 ms until it is non-empty or 500 ms have passed. For example, if
                    // the value appears at 250 ms, the checks at 0, 100 and 200 see it empty, the
                    // check at 300 sees it, and the loop still sleeps once more, exiting near 400
                    // ms. If the value never appears, the request is sent anyway.
                    if(AppContextHolder.isReady()){
                        // 等待全局参数加载，最多500ms
                        long startTime = System.currentTimeMillis();
                        boolean isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                        while (isNeedChance){
                            if(System.currentTimeMillis() - startTime < 500){
                                isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ignored) {
                                }
                            }else{
                                break;
                            }
                        }
                    }
                    // The order of the parts matters: server path, a fixed segment, one global
                    // value, a separator, then a second global value.
                    StringBuilder url = new StringBuilder();
                    url.append(EnvironmentUrls.getServerPath());
                    url.append(ConfigKeys.senaryKey03);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey07));
                    url.append(ConfigKeys.senaryKey04);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey05));

                    // ConcurrentHashMap rejects null values. If getRegion returns null, this put
                    // throws NullPointerException, which the outer catch turns into onError.
                    Map<String, String> params = new ConcurrentHashMap<>();
                    params.put(AdsConsentKeys.regionKey, AdConfigStore.getInstance().getRegion());
                    // The three maps are added in a fixed order (global, pending, then region),
                    // and the resulting query string is encoded before posting with the app's user
                    // agent.
                    String content = new QueryBuilder().add(AdInfoReporter.globalParams).add(AdInfoReporter.pendingParams).add(params).toString();
                    String text = HttpUtil.post(url.toString(), OpenTextHandle.encodeText(content, null), AppContextProvider.getUserAgent(OpenUpSDK.getContext()));
                    // A null or empty reply gives onError(null), so callbacks must accept a null
                    // cause.
                    if (TextUtils.isEmpty(text)) {
                        callback.onError(null);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(text);
                    // optInt returns 0 when the code field is absent, so a reply without it ends
                    // in the error "app key wrong code: 0".
                    final int code = jsonObject.optInt(AdsConsentKeys.codeKey);
                    if (code == 200) {
                        final String appKeyJsonString = jsonObject.optString(AdsConsentKeys.appKeyResult);
                        callback.onSuccess(appKeyJsonString);
                    } else {
                        // A 403 reply is also logged with the current region before the generic
                        // error is raised.
                        if (code == 403) {
                            SdkLog.error("appKey与您申请的包名不匹配，请检查:" + AdConfigStore.getInstance().getRegion());
                        }
                        callback.onError(new RuntimeException("app key wrong code: " + code));
                    }
                } catch (Throwable e) {
                    // Any Throwable, including a JSONException from a non-JSON reply, is wrapped
                    // in a new Exception before reaching onError.
                    callback.onError(new Exception(e));
                }
            }
        });

    }

    /**
     * Fetches the SDK configuration. It differs from fetchAppKey in four ways: it uses the server
     * host plus a path separator, it also sends the app id, it decodes the reply, and it caches
     * the reply on success.
     */
    public static void fetchSdkConfig(final Callback<String> callback) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same 500 ms polling for the global value as fetchAppKey. The
                    // request proceeds even if the value is still empty when the time runs out.
                    if(AppContextHolder.isReady()){
                        // 等待全局参数加载，最多500ms
                        long startTime = System.currentTimeMillis();
                        boolean isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                        while (isNeedChance){
                            if(System.currentTimeMillis() - startTime < 500){
                                isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ignored) {
                                }
                            }else{
                                break;
                            }
                        }
                    }
                    StringBuilder url = new StringBuilder();
                    url.append(EnvironmentUrls.getServerHost());
                    url.append(AdsConsentKeys.urlPathSep);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey07));
                    url.append(ConfigKeys.senaryKey04);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey05));

                    // Both the region and the app id go into a ConcurrentHashMap, so a null from
                    // either getter throws and ends in onError.
                    Map<String, String> params = new ConcurrentHashMap<>();
                    params.put(AdsConsentKeys.regionKey, AdConfigStore.getInstance().getRegion());
                    params.put(AdsConsentKeys.appIdKey, AdConfigStore.getInstance().getAppId());
                    String data = new QueryBuilder().add(AdInfoReporter.globalParams).add(AdInfoReporter.pendingParams).add(params).toString();
                    String encodedData = HttpUtil.post(url.toString(), OpenTextHandle.encodeText(data, null), AppContextProvider.getUserAgent(OpenUpSDK.getContext()));
                    if (TextUtils.isEmpty(encodedData)) {
                        callback.onError(null);
                        return;
                    }
                    // The reply is decoded before parsing. If decoding yields empty text, the
                    // callback gets onError(null), just as for an empty reply.
                    String text = OpenTextHandle.decodeText(encodedData, null);
                    if (!TextUtils.isEmpty(text)) {
                        JSONObject jsonObject = new JSONObject(text);
                        final int code = jsonObject.optInt(AdsConsentKeys.codeKey);
                        if (code == 200) {
                            // The still-encoded reply text is cached, not the decoded JSON, so
                            // whatever reads this file must decode it again. Because the write
                            // comes before onSuccess, an exception thrown by writeText is reported
                            // through onError instead of a success.
                            FileHelper.writeText(OpenUpSDK.getContext(), AdsConsentKeys.appKeyCacheFile, encodedData);
                            String appKeyJsonString = jsonObject.optString(AdsConsentKeys.dataKey);
                            callback.onSuccess(appKeyJsonString);
                        } else {
                            if (code == 403) {
                                SdkLog.error("appKey与您申请的包名不匹配，请检查:" + AdConfigStore.getInstance().getRegion());
                            }
                            callback.onError(new RuntimeException("app key wrong code: " + code));
                        }
                    } else {
                        callback.onError(null);
                    }
                } catch (Throwable e) {
                    callback.onError(new Exception(e));
                }
            }
        });

    }


    /**
     * Posts the caller's data unchanged to a fixed callback endpoint and passes the reply's "ret"
     * string to onSuccess. Every failure path, including caught exceptions, calls onError(null),
     * so no cause is ever passed on.
     */
    public static void sendCallback(final Context context, final String data, final String slot, final String forcejump, final Callback<String> callback) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // The product id is read once, but the session id gets one retry after 500 ms.
                    // If it is still empty after the retry, no request is sent.
                    String sessionId = AnalysisFacade.getSessionIdCompat(context);
                    String pkgVersion = AnalysisFacade.getProductId(context);
                    if (TextUtils.isEmpty(sessionId)) {
                        Thread.sleep(500);
                        sessionId = AnalysisFacade.getSessionIdCompat(context);
                    }
                    if (TextUtils.isEmpty(sessionId)) {
                        callback.onError(null);
                        return;
                    }
                    // The URL is the fixed endpoint followed, in order, by the session id, the
                    // constant "3102", the product id, the slot and the forcejump value, each
                    // preceded by its own separator from AdsConsentKeys.
                    String url = "https://b.adserver.example/cb"
                            + AdsConsentKeys.cbSep1
                            + sessionId
                            + AdsConsentKeys.cbSep2
                            + "3102"
                            + AdsConsentKeys.cbSep3
                            + pkgVersion
                            + AdsConsentKeys.cbKey1
                            + slot
                            + AdsConsentKeys.cbKey2
                            + forcejump;
                    String ret = HttpUtil.post(url, data, AppContextProvider.getUserAgent(context));
                    // A reply without a "ret" key counts as a failure even when it is valid JSON.
                    if (!TextUtils.isEmpty(ret)) {
                        JSONObject jsonObject = new JSONObject(ret);
                        if (jsonObject.has("ret")) {
                            callback.onSuccess(jsonObject.getString("ret"));
                        } else {
                            callback.onError(null);
                        }
                    } else {
                        callback.onError(null);
                    }
                } catch (Throwable e) {

                    callback.onError(null);
                }
            }
        });

    }


    /**
     * Builds a bid request form and turns the reply into a BidResult. The form holds the
     * advertising id, two tracking flags fixed at "0", the platform, the package name stored under
     * deviceIdKey, the session id, a timestamp and the ad type. It also holds an "aff" JSON string
     * with the slot's network, its placement and the Base64 of instanceId. The request is posted
     * without a user agent.
     */
    public static void requestFacebookBid(final Context context, final String instanceId, final AdSourceSlot adSlot, final Callback<BidResult> callback) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();

                    JSONObject aff = new JSONObject();
                    // Any exception while building the parameters, such as a null instanceId or
                    // adSlot, ends in onError and returns, so no request is sent.
                    try {
                        params.put(AdsConsentKeys.adIdKey, AppContextProvider.getAdId(context));
                        params.put(AdsConsentKeys.trackingKey1, "0");
                        params.put(AdsConsentKeys.trackingKey2, "0");
                        params.put(AdsConsentKeys.platformKey, "android");
                        params.put(AdsConsentKeys.deviceIdKey, AppContextProvider.getPackageName(context));
                        params.put(AdsConsentKeys.sessionIdKey, AppContextProvider.getSessionIdValue(context));
                        params.put(AdsConsentKeys.timestampKey, AppContextProvider.getTimestamp());
                        String mType;
                        // Only AdFormat.INTERSTITIAL maps to "interstitial". Every other format
                        // value is sent as "rewarded_video".
                        if (adSlot.format == AdFormat.INTERSTITIAL) {
                            mType = "interstitial";
                        } else {
                            mType = "rewarded_video";
                        }
                        params.put(AdsConsentKeys.adTypeKey, mType);
                        aff.put(AdsConsentKeys.networkKey, adSlot.network);
                        aff.put(AdsConsentKeys.placementKey, adSlot.placementId);
                        // Base64.DEFAULT wraps long output and ends it with a newline, so the
                        // encoded payload carries a trailing line break.
                        aff.put(AdsConsentKeys.payloadKey, Base64.encodeToString(instanceId.getBytes("UTF-8"), Base64.DEFAULT));
                        params.put("aff", aff.toString());
                    } catch (Exception e) {
                        callback.onError(new Exception("has error in creating param"));
                        return;
                    }
                    final String fragmentUrl = "https://rfq-api.adserver.example/rfq/facebook";
                    String postdata = new QueryBuilder().addHashParams(params).toString();
                    String data = HttpUtil.post(fragmentUrl, postdata, null);
                    if (!TextUtils.isEmpty(data)) {
                        BidResult item = new BidResult();
                        JSONObject object = new JSONObject(data);
                        // Two gates must both pass: the top-level code and the status field must
                        // each equal 200. A missing field makes getInt throw, which the outer
                        // catch reports. Fields already set on item are lost on these error paths,
                        // because item is never passed to the callback.
                        if (object.getInt("code") != 200) {
                            item.setResponseCode(object.getInt("code") + "");
                            callback.onError(new Exception("network error" + object.getInt("code")));
                            return;
                        } else {
                            item.setResponseCode("200");
                        }
                        if (object.getInt("status") != 200) {
                            item.setErrorMessage("errorCode is " + object.getInt("status"));
                            callback.onError(new Exception("errorCode is " + object.getInt("status")));
                            return;
                        }
                        if (object.has("data")) {
                            // Only the first seatbid entry and its first bid are read. An absent
                            // or empty seatbid or bid array falls through to "no bid in data".
                            JSONObject json_data = object.getJSONObject("data");
                            if (hasNonEmptyValue(json_data, "seatbid", true, true)) {
                                JSONObject seatbid = json_data.getJSONArray("seatbid").getJSONObject(0);
                                if (hasNonEmptyValue(seatbid, "bid", true, true)) {
                                    JSONObject bid = seatbid.getJSONArray("bid").getJSONObject(0);
                                    // Price, markup and currency are each optional, and the result
                                    // is still marked valid without them. For example, a bid
                                    // holding only "cur": "USD" succeeds with the currency set and
                                    // the price left at BidResult's default.
                                    if (hasKey(bid, "price", true)) {
                                        item.setPrice(bid.getDouble("price"));
                                    }
                                    if (hasKey(bid, "adm", true)) {
                                        // The markup is kept as raw text and also parsed as JSON
                                        // to pull out placement_id. If the markup is not JSON, the
                                        // exception reaches the outer catch, and the whole bid is
                                        // reported as an error even though the price was already
                                        // set.
                                        String admJson = bid.getString("adm");
                                        item.setAdMarkup(admJson);
                                        JSONObject adm = new JSONObject(admJson);
                                        if (hasKey(adm, "placement_id", true) && !TextUtils.isEmpty(adm.getString("placement_id"))) {
                                            item.setPlacementId(adm.getString("placement_id"));
                                        }
                                    }
                                    if (hasKey(bid, "cur", true)) {
                                        String currency = bid.getString("cur");
                                        if (!TextUtils.isEmpty(currency)) {
                                            item.setCurrency(currency);
                                        }
                                    }
                                    item.setValid(true);
                                    callback.onSuccess(item);
                                    return;
                                }
                            }
                            callback.onError(new JSONException("no bid in data"));
                        } else {
                            callback.onError(new JSONException("no data in json"));
                        }
                    } else {
                        callback.onError(new Exception("no date in body"));
                    }

                } catch (Throwable th) {
                    // The catch-all message adds the Throwable's message to the text, which may be
                    // null for some exceptions.
                    callback.onError(new Exception("error in bidFBFromServer init" + th.getMessage()));
                }
            }
        });

    }


    /**
     * 动态拉取SDK远程参数
     */
    public static void requestAbtConfig(final Context context,
                                        final String appKey,
                                        final boolean isIpInEu,
                                        final int configVersion,
                                        final String block,
                                        final String extra,
                                        final int group,
                                        final String[] tags,
                                        final Callback<String> callback){
        // Makes sure the SDK has been initialised for at least about 510 ms before sending. For
        // example, an elapsed time of 200 ms leads to a 310 ms sleep. After any sleep, a recheck
        // value of 0 is treated as "not inited", and the callback gets an error without a request
        // being sent.
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                long initCost = AdConfigManager.getElapsedSinceInit();
                if(initCost < 500){
                    try {
                        Thread.sleep(500 + 10 - initCost);
                    } catch (InterruptedException e) {
                    }
                    long recheck = AdConfigManager.getElapsedSinceInit();
                    if(recheck == 0){
                        callback.onError(new Exception("sdk is not inited."));
                        return;
                    }
                }

                // The parameters are gathered in a single try block. If one getter throws, the
                // later keys are missing, but the request is still sent. HashMap accepts null
                // values, so a null result is stored as it is.
                HashMap<String,String> params = new HashMap<>();
                try {
                    params.put(AdsConsentKeys.packageNameKey, context.getPackageName());
                    params.put(AdsConsentKeys.platformKey,ConfigKeys.altPrimaryKey04);
                    params.put(AdsConsentKeys.appVersionKey,AppContextProvider.getAppVersionName(context));
                    params.put(AdsConsentKeys.osVersionKey,AppContextProvider.getOsVersion(context));
                    params.put(AdsConsentKeys.appKeyKey,appKey);
                    params.put(AdsConsentKeys.flagKey,isIpInEu ? "1" : "0");
                    params.put(AdsConsentKeys.networkTypeKey,"" + AppContextProvider.getNetworkType(context));
                    params.put(AdsConsentKeys.sessionValueKey,AppContextProvider.getSessionIdValue(context));
                    params.put(AdsConsentKeys.deviceModelKey,AppContextProvider.getDeviceModel());
                    params.put(AdsConsentKeys.carrierKey,AppContextProvider.getCarrier(context));

                    // The configuration version is sent as decimal text, and block is sent under
                    // the channel key.
                    params.put(AdsConsentKeys.versionKey,configVersion+"");
                    params.put(AdsConsentKeys.channelKey,block);

                    params.put(AdsConsentKeys.advertisingIdKey,AppContextProvider.getAdId(context));
                    params.put(AdsConsentKeys.anaDeviceIdKey,AnalysisFacade.getDeviceId(context));
                    params.put(AdsConsentKeys.anaSessionIdKey,AnalysisFacade.getSessionIdCompat(context));
                }catch (Exception ignore){}

                // Extras are added only when they carry something: the extra string when it is
                // non-empty, the group when it is above 0, and the tags when the array is non-null
                // and non-empty. For example, extra null, group 2 and tags {"a"} give an object
                // holding the group as the string "2" and a one-element tags array. With nothing
                // to add, the value sent is "{}".
                try {
                    JSONObject extrasObj = new JSONObject();
                    if(!TextUtils.isEmpty(extra)){
                        extrasObj.put(AdsConsentKeys.extraKey, extra);
                    }
                    if(group > 0){
                        extrasObj.put(AdsConsentKeys.groupKey, group + "");
                    }
                    if(tags != null && tags.length > 0){
                        JSONArray tagsJson = new JSONArray();
                        for(String tag : tags){
                            tagsJson.put(tag);
                        }
                        extrasObj.put(AdsConsentKeys.tagsKey, tagsJson);
                    }
                    params.put(AdsConsentKeys.extrasJsonKey, extrasObj.toString());
                } catch (JSONException ignore) {
                }

                String content = new QueryBuilder().addHashParams(params).toString();
                // The reply goes to onSuccess as raw text. Unlike the other requests, it is not
                // decoded, parsed or checked for a code.
                String text = HttpUtil.post(EnvironmentUrls.getReportUrl(), content, AppContextProvider.getUserAgent(context));
                try {
                    if (!TextUtils.isEmpty(text)) {
                        callback.onSuccess(text);
                    } else {
                        callback.onError(new Exception("response is empty"));
                    }
                } catch (Throwable e) {
                    callback.onError(new Exception(e));
                    HashMap<String, String> extras = new HashMap<>();
                    if (!TextUtils.isEmpty(text)) {
                        int totalLen = text.length();
                        int maxLen = 350;
                        extras.put(AdsConsentKeys.errorPayloadKey, text.substring(0, Math.min(totalLen, maxLen)));
                        extras.put(AdsConsentKeys.errorLengthKey, "" + totalLen);
                    }
                    AdInfoReporter.create()
                            .addHashParams(extras)
                            .startReport("HttpRequest getAbtConfig: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Fetches remote configuration from the config base URL using only the global and pending
     * maps, with no call-specific entries. The reply is parsed directly as JSON without
     * decodeText, and its data field goes to onSuccess.
     */
    public static void fetchRemoteConfig(final Callback<String> callback) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same 500 ms polling for the global value before the URL is built.
                    if(AppContextHolder.isReady()){
                        // 等待全局参数加载，最多500ms
                        long startTime = System.currentTimeMillis();
                        boolean isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                        while (isNeedChance){
                            if(System.currentTimeMillis() - startTime < 500){
                                isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ignored) {
                                }
                            }else{
                                break;
                            }
                        }
                    }

                    Map<String, String> pendingParams = AdInfoReporter.pendingParams;
                    StringBuilder url = new StringBuilder();
                    url.append(EnvironmentUrls.getConfigUrl());
                    url.append(AdsConsentKeys.urlPathSep);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey07));
                    url.append(ConfigKeys.senaryKey04);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey05));

                    String data = new QueryBuilder().add(AdInfoReporter.globalParams).add(pendingParams).toString();
                    String encodedData = HttpUtil.post(url.toString(), OpenTextHandle.encodeText(data, null), AppContextProvider.getUserAgent(OpenUpSDK.getContext()));
                    if (!TextUtils.isEmpty(encodedData)) {
                        JSONObject jsonObject = new JSONObject(encodedData);
                        // A missing code reads as 0 and produces "response wrong http status :0".
                        final int code = jsonObject.optInt(AdsConsentKeys.codeKey);
                        if (code == 200) {
                            String appKeyJsonString = jsonObject.optString(AdsConsentKeys.dataKey);
                            callback.onSuccess(appKeyJsonString);
                        } else {

                            callback.onError(new Exception("response wrong http status :" + code));
                        }
                    } else {
                        callback.onError(new Exception("response body is empty"));
                    }
                } catch (Throwable e) {
                    callback.onError(new Exception(e));
                }
            }
        });

    }


    /**
     * Sends a status report that includes validationCode after the status separator in the URL.
     * The reply is ignored and every Throwable is swallowed, so callers get no feedback.
     */
    public static void sendStatusReport(final int validationCode) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // This report waits up to 2000 ms, rather than 500, for the global value,
                    // still checking every 100 ms.
                    if(AppContextHolder.isReady()){
                        // 等待全局参数加载，最多2000ms
                        long startTime = System.currentTimeMillis();
                        boolean isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                        while (isNeedChance){
                            if(System.currentTimeMillis() - startTime < 2000){
                                isNeedChance = TextUtils.isEmpty(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ignored) {
                                }
                            }else{
                                break;
                            }
                        }
                    }
                    StringBuilder url = new StringBuilder();
                    url.append(EnvironmentUrls.getLogUrl());
                    url.append(AdsConsentKeys.urlPathSep);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey07));
                    url.append(ConfigKeys.senaryKey04);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey05));
                    url.append(AdsConsentKeys.statusSep).append(validationCode);
                    String data = new QueryBuilder().add(AdInfoReporter.globalParams).add(AdInfoReporter.pendingParams).toString();
                    HttpUtil.post(url.toString(), OpenTextHandle.encodeText(data, null), AppContextProvider.getUserAgent(OpenUpSDK.getContext()));
                } catch (Throwable ignored) {
                }
            }
        });

    }

    /**
     * Makes a GET to the track URL and passes the data field of a code-200 reply to the listener.
     * An empty reply, a non-200 or missing code, and a parse error each become onError with their
     * own message.
     */
    public static void checkGdprIp(final Callback<String> listener) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = HttpUtil.get(EnvironmentUrls.getTrackUrl(), AppContextProvider.getUserAgent(OpenUpSDK.getContext()));
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.optInt(AdsConsentKeys.codeKey);
                        if (code != 200) {
                            listener.onError(new Exception("HttpRequest checkGdprIp wrong http status : " + code));
                        } else {
                            String data = jsonObject.optString(AdsConsentKeys.dataKey);
                            listener.onSuccess(data);
                        }
                    } else {
                        listener.onError(new Exception("HttpRequest checkGdprIp response body is empty"));
                    }
                } catch (Throwable e) {
                    listener.onError(new Exception("HttpRequest checkGdprIp response has error： "+e.getMessage()));

                }
            }
        });


    }

    /**
     * Unlike the other config requests, this one does not wait for the global value. It copies
     * only selected entries: two from pendingParams, two from globalParams, and the device id and
     * session token from AdConfigStore, plus the caller's payload and placement id.
     */
    public static void requestNewBidding(final String payload,final String placementId, final Callback<String> listener) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder url = new StringBuilder();
                    url.append(EnvironmentUrls.getFallbackUrl());
                    url.append(AdsConsentKeys.urlPathSep);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey07));
                    url.append(ConfigKeys.senaryKey04);
                    url.append(AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey05));
                    AdConfigStore adConfigStore = AdConfigStore.getInstance();
                    HashMap<String, String> params = new HashMap<>();
                    // A failure while copying leaves out the later entries, but the request still
                    // goes out with whatever was collected.
                    try {
                        params.put(ConfigKeys.altPrimaryKey03, AdInfoReporter.pendingParams.get(ConfigKeys.altPrimaryKey03));
                        params.put(AdsConsentKeys.pendingParamKey, AdInfoReporter.pendingParams.get(AdsConsentKeys.pendingParamKey));
                        params.put(ConfigKeys.secondaryKey10, AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey10));
                        params.put(ConfigKeys.secondaryKey08, AdInfoReporter.globalParams.get(ConfigKeys.secondaryKey08));
                        params.put(AdsConsentKeys.deviceIdParamKey, adConfigStore.getDeviceId());
                        params.put(AdsConsentKeys.sessionTokenKey, adConfigStore.getSessionToken());
                        params.put(AdsConsentKeys.payloadParamKey, payload);
                        params.put(AdsConsentKeys.placementParamKey,placementId);
                    } catch (Exception ignored) {
                    }
                    final String body = new QueryBuilder().addHashParams(params).toString();
                    String encodedBody =  OpenTextHandle.encodeText(body,null);
                    String responseContent =  HttpUtil.post(url.toString(),encodedBody,AppContextProvider.getUserAgent(OpenUpSDK.getContext()));
                    if(TextUtils.isEmpty(responseContent)){
                        listener.onError(new Exception("response body is empty"));
                        return;
                    }
                    // An empty decode result gives the same "response body is empty" message as an
                    // empty reply, so the message alone does not tell the two cases apart.
                    String decodingResult = OpenTextHandle.decodeText(responseContent,null);
                    if (!TextUtils.isEmpty(decodingResult)) {
                        JSONObject jsonObject = new JSONObject(decodingResult);
                        final int code = jsonObject.optInt(AdsConsentKeys.codeKey);
                        if (code == 200) {
                            final String data = jsonObject.optString(AdsConsentKeys.dataKey);
                            // Even with code 200, an empty data field is reported as an error
                            // rather than passed to onSuccess.
                            if(!TextUtils.isEmpty(data)){
                                listener.onSuccess(data);
                            }else{
                                listener.onError(new Exception("response data is empty"));
                            }
                        } else {
                            listener.onError(new Exception("response is not 200, status:"+code));
                        }
                    }else{
                        listener.onError(new Exception("response body is empty"));
                    }
                } catch (Throwable e) {
                    listener.onError(new Exception("HttpRequest newBiddingFromServer: " + e.getMessage()));
                }
            }
        });


    }






    /**
     * 判断json对象某个key对应的Object是有效的
     *
     * @param jsonObject 父json对象
     * @param key        待检验的key
     * @param isArray    key对应的Object类型是array类型还是object
     * @param length     未使用
     */
    private static boolean hasNonEmptyValue(JSONObject jsonObject, String key, Boolean isArray, boolean length) {
        // With isArray true and the key present, the value must be a non-empty array. In every
        // other case the value is read as an object. A missing key, or a value of the wrong type,
        // throws JSONException and gives false. For example, an absent "seatbid" with isArray true
        // skips the first branch, getJSONObject throws, and the method returns false. The last
        // parameter is never read.
        try {
            if (jsonObject.has(key) && isArray) {
                if (jsonObject.getJSONArray(key).length() <= 0) {
                    return false;
                }
            } else if (jsonObject.getJSONObject(key).length() <= 0) {
                return false;
            }
        } catch (JSONException exception) {
            SdkLog.debugInfo("FacebookInterstitialAdapter json error " + exception.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 判断json对象中是否存在某个key
     *
     * @param jsonObject json对象
     * @param key        待检验的key
     */
    private static boolean hasKey(JSONObject jsonObject, String key, boolean length) {
        // The result depends only on has(key), and the last parameter is not consulted. A key
        // mapped to JSON null still counts as present.
        if (jsonObject.has(key)) {
            return true;
        }
        return false;
    }

}
