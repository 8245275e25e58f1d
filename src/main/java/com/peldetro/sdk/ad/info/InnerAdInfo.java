/*
 * Serializable record of one ad's details as public fields: ids, advertiser and placement, display
 * text, landing, tracking, icon and image URLs, close-button settings, and version, rating, size
 * and timing numbers.
 */
package com.peldetro.sdk.ad.info;

import java.io.Serializable;

public class InnerAdInfo implements Serializable {
    public String adId;
    public String advertiser;
    public String placement;
    public long expireTime;
    public String category;
    public String adTitle;
    public String adDescription;
    public String callToAction;
    public String landingUrl;
    public int appVersion;
    public int rating;
    public long fileSize;
    public long loadTime;
    public String packageName;
    public String trackingUrl;
    public String iconUrl;
    public String imageUrl;
    public int cType;
    public String closeText;
    public String closePosition;

    @Override
    public String toString() {
        // Reports only adId, cType and closePosition; null fields print as "null".
        return "OpenUpInnerAdInfo:  adId: " + adId + " cType: " + cType
                + " closePosition: " + closePosition;
    }
}
