/*
 * Maps an ad network name to a new banner adapter, but only when that network's SDK is reported as
 * available.
 */
package com.peldetro.sdk.adapter.core;

import android.content.Context;

import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adapter.banner.AdmobBannerAdapter;
import com.peldetro.sdk.adapter.banner.AmazonBannerAdapter;
import com.peldetro.sdk.adapter.banner.ApplovinBannerAdapter;
import com.peldetro.sdk.adapter.banner.BaseBannerAdapter;
import com.peldetro.sdk.adapter.banner.FacebookBannerAdapter;
import com.peldetro.sdk.adapter.banner.VkBannerAdapter;
import com.peldetro.sdk.adcheck.AdSdkChecker;

/**
 * describe：banner广告工厂类
 */
public class AdAdapterFactory {

    /**
     * 创建广告实例，对应平台SDK不可用时返回null
     */
    public static BaseBannerAdapter createAdapter(Context context, String ad_name) {
        // Names are checked in order, and a matching name wins only if its SDK check passes; an
        // AdMob name with AdMob absent falls through every branch to null. A null ad_name throws
        // NullPointerException from equals.
        if(ad_name.equals(AdNetwork.ADMOB.getNetworkName()) && AdSdkChecker.isAdMobAvailable()) {
            return new AdmobBannerAdapter();
        } else if(ad_name.equals(AdNetwork.FACEBOOK.getNetworkName()) && AdSdkChecker.isFacebookCoreAvailable()) {
            return new FacebookBannerAdapter();
        } else if(ad_name.equals(AdNetwork.VK.getNetworkName()) && AdSdkChecker.isVkAvailable()) {
            return new VkBannerAdapter();
        } else if(ad_name.equals(AdNetwork.APPLOVIN.getNetworkName()) && AdSdkChecker.isAppLovinAvailable()) {
            return new ApplovinBannerAdapter();
        } else if(ad_name.equals(AdNetwork.AMAZON.getNetworkName()) && AdSdkChecker.isAmazonAvailable()) {
            return new AmazonBannerAdapter();
        } else {
            return null;
        }
    }
}
