/*
 * Public banner ad type; all loading and display behaviour comes from BannerAd.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Context;

import com.up.ads.wrapper.banner.BannerAd;

/**
 * 横幅广告
 *
 */

public class UPBannerAd extends BannerAd {
	/**
	 * @param activity 当前界面
	 * @param adsId    广告id
	 */
	public UPBannerAd(Activity activity, String adsId) {
		super(activity, adsId);
		// Only this constructor hands the activity to UPAdsSdk; the deprecated Context overload
		// below leaves it unset.
		UPAdsSdk.setActivity(activity);
	}

	@Deprecated
	public UPBannerAd(Context context, String adsId) {
		super(context, adsId);
	}
}
