/*
 * Lists the ad formats that slots and loaders are built for.
 */
package com.peldetro.sdk.ad.info;

public enum AdFormat {
    BANNER, RECTANGLE, REWARDVIDEO, INTERSTITIAL, ICON
}
