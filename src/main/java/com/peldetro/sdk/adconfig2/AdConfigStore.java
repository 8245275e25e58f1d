/*
 * Process-wide holder of the SDK's ad configuration, created lazily through getInstance. Callers
 * store parsed values through setters and read them back elsewhere: ids, region, URLs, refresh and
 * retry settings, per-format start delays, and the inner and icon ad lists. Nothing here fetches
 * or parses data. A few getters supply defaults: a missing retry schedule gives five minutes, a
 * missing start delay gives zero, and an unset region gives an empty string.
 */
package com.peldetro.sdk.adconfig2;

import com.peldetro.sdk.BuildConfig;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.InnerAdInfo;
import com.peldetro.sdk.wrapper.icon.IconAdInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigStore {
    private boolean adsEnabled;
    private String appId;
    /**
     * Holds milliseconds converted by putStartDelay; as a ConcurrentHashMap it throws on a null
     * format in both put and get.
     */
    private Map<AdFormat, Long> startDelays = new ConcurrentHashMap<>();

    private ArrayList<InnerAdInfo> innerAds = new ArrayList();

    private ArrayList<IconAdInfo> iconAds = new ArrayList<>();
    private long configTimestamp;
    private static volatile AdConfigStore instance;
    private String configUrl;
    /**
     * Retry waits indexed by attempt number; getRetryTimeout clamps the index to the last entry.
     */
    private long[] retryTimeouts;
    private long lastUpdateTime;

    private String configVersion;

    private String cdnUrl;
    private long refreshInterval;
    private long debugMode;
    private String deviceId;
    private String sessionToken;
    private String region;
    private int retryCount;

    private String fallbackConfigUrl;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built store,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static com.peldetro.sdk.adconfig2.AdConfigStore getInstance() {
        if (instance == null) {
            synchronized (AdConfigStore.class) {
                if (instance == null) {
                    instance = new AdConfigStore();
                }
            }
        }
        return instance;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean enabled) {
        this.adsEnabled = enabled;
    }

    public long getConfigTimestamp() {
        return configTimestamp;
    }

    public void setConfigTimestamp(long configTimestamp) {
        this.configTimestamp = configTimestamp;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public long getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(long debugMode) {
        this.debugMode = debugMode;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    /**
     * Attempts past the end reuse the last entry. With {1000, 5000, 30000}, times 1 gives 5000,
     * and times 7 is clamped to index 2 and gives 30000. A null or empty schedule gives 300000 ms.
     * A negative times is not clamped and makes the array access throw.
     */
    public long getRetryTimeout(int times) {
        if (retryTimeouts != null && retryTimeouts.length > 0) {
            int lastIndex = retryTimeouts.length - 1;
            times = Math.min(times, lastIndex);
            return retryTimeouts[times];
        }
        return 5 * 60 * 1000;
    }

    public void setRetryTimeouts(long[] retryTimeouts) {
        this.retryTimeouts = retryTimeouts;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Converts seconds to milliseconds, so 3 is stored as 3000; a null delaySeconds throws when
     * unboxed.
     */
    public void putStartDelay(AdFormat format, Long delaySeconds) {
        startDelays.put(format, delaySeconds * 1000L);
    }

    /**
     * Returns milliseconds, or 0 when the format has no entry.
     */
    public long getStartDelay(AdFormat format) {
        if (startDelays != null) {
            Long delay = startDelays.get(format);
            return delay != null ? delay : 0;
        }
        return 0;
    }

    public void setInnerAds(ArrayList<InnerAdInfo> innerAds) {
        this.innerAds = innerAds;
    }

    public ArrayList<InnerAdInfo> getInnerAds() {
        return innerAds;
    }

    public void setIconAds(ArrayList<IconAdInfo> iconAds) {
        this.iconAds = iconAds;
    }

    public ArrayList<IconAdInfo> getIconAds() {
        return iconAds;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setFallbackConfigUrl(String fallbackConfigUrl) {
        this.fallbackConfigUrl = fallbackConfigUrl;
    }

    /**
     * Never returns null; an unset region reads as an empty string.
     */
    public String getRegion() {
        return region == null ? "" : region;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Builds the "AdsSdk_" prefix plus the version name compiled into BuildConfig.
     */
    public static String getSdkVersion() {
        return "AdsSdk_" + BuildConfig.VERSION_NAME;
    }
}
