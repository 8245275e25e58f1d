/*
 * Plain serializable record for one icon ad, read from AdConfigStore by IconAdWrapper. The weight
 * field steers the random pick, and clickType 2 makes the whole ad view clickable. The display,
 * show and click track URLs are reported through RemoteApi.
 */
package com.peldetro.sdk.wrapper.icon;

import java.io.Serializable;

public class IconAdInfo implements Serializable {
    public String packageName;
    public String marketUrl;
    public String appKey;
    public int weight; // 权重
    public int clickType; // 点击方式：2-全屏点击
    public String imageUrl;   // 图片链接
    public String title;
    public String description;
    public String buttonText;
    public int sortOrder;

    public String loadTrackUrl;
    public String displayTrackUrl; //广告显示追踪
    public String clickTrackUrl; // 点击追踪
    public String showTrackUrl; // 广告图片显示追踪
    public long cacheTime;
    public long timestamp;
    public String adId;

    @Override
    public String toString() {
        return "OpenUpIconAdInfo:  adId: "+ adId + " cType: " + clickType + " packageName: " + packageName + " marketUrl: " + marketUrl;
    }
}
