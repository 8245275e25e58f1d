/*
 * Decides whether one ad key may show now and counts its shows per day. canShow checks time since
 * SDK init, then an in-memory skip counter, then a daily count persisted under a per-day key.
 * recordShown saves the count and restarts skipping.
 */
package com.peldetro.sdk.adcontrol;

import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adconfig.AdConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrequencyCap {
    /**
     * Both maps are looked up by the 1-based show number of the day as a string, such as "1" or
     * "2".
     */
    private Map<String, String> fallbackKeys = new ConcurrentHashMap<>();
    private Map<String, String> videoFallbackKeys = new ConcurrentHashMap<>();
    private int maxShows;      // 每日最大展示次数，0表示不限次数
    private int maxSkips;      // 最大跳过次数，跳过几次后才允许展示
    private long intervalMs;   // 启动后多少毫秒内不允许展示广告

    private int skipCount;     // 当前跳过次数
    private String key;        // 广告唯一标识（用于存储展示次数）
    private int shownCount;    // 当天已经展示次数

    public FrequencyCap(String key) {
        this.key = key;
    }

    public void setMaxSkips(int maxSkips) {
        this.maxSkips = maxSkips;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * 判断当前是否允许展示广告。
     * 判断顺序：
     * 1. 是否在冷却期内，冷却时间未到不允许展示
     * 2. 是否设置了跳过次数，若未跳过够指定次数不允许展示
     * 3. 是否超过当天最大展示次数，超过则不允许展示
     */
    public boolean canShow() {
        // With intervalMs 30000 and init 10000 ms ago, diff is 10000, so the ad is refused.
        long diff = System.currentTimeMillis() - AdConfigManager.getInitTime();
        if (diff < getIntervalMs()) return false;

        // Each refusal here uses up a skip, so with maxSkips 2 the first two calls return false
        // and the third moves on.
        if (maxSkips > 0 && skipCount < maxSkips) {
            skipCount++;
            return false;
        }

        if (maxShows > 0) {
            // Reread on every call, so a new day's key stops yesterday's count from applying.
            shownCount = PrefsStore.getInt(OpenUpSDK.getContext(), buildDailyKey());
            if (maxShows != 0 && shownCount >= maxShows) {
                return false;
            }
        }

        return true;
    }

    /**
     * 记录当天展示次数并重置跳过计数。
     */
    public void recordShown() {
        // Increments the count last read from storage by canShow or a next-key lookup, then saves
        // it under today's key.
        skipCount = 0;
        shownCount++;
        PrefsStore.saveInt(OpenUpSDK.getContext(), buildDailyKey(), shownCount);
    }

    public void putVideoFallbackKey(String position, String key) {
        videoFallbackKeys.put(position, key);
    }

    // 按当天下一次展示的序号取对应的配置
    public String getNextVideoKey() {
        shownCount = PrefsStore.getInt(OpenUpSDK.getContext(), buildDailyKey());
        // With 2 shows today this looks up "3"; a missing position yields null.
        return videoFallbackKeys.get("" + (shownCount + 1));
    }

    public void putFallbackKey(String position, String key) {
        fallbackKeys.put(position, key);
    }

    // 按当天下一次展示的序号取对应的配置
    public String getNextKey() {
        shownCount = PrefsStore.getInt(OpenUpSDK.getContext(), buildDailyKey());
        return fallbackKeys.get("" + (shownCount + 1));
    }

    public void setMaxShows(int times) {
        this.maxShows = times;
    }
    /**
     * 构造当天展示使用的存储 key，格式为: key_shown_日期数字
     */
    private String buildDailyKey() {
        long now = System.currentTimeMillis();
        // Counts whole UTC days since the epoch. At 172800000 ms the index is 2, so the key ends
        // "_shown_2" and the count resets at UTC midnight.
        long dayIndex = now / (1000 * 60 * 60 * 24);
        return key + "_shown_" + dayIndex;
    }
}
