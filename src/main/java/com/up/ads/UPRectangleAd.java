/*
 * Public rectangle ad type whose behaviour all comes from RectangleAd.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Context;

import com.up.ads.wrapper.banner.RectangleAd;

public class UPRectangleAd extends RectangleAd {
	public UPRectangleAd(Activity activity, String adsId) {
		super(activity, adsId);
		// Only the Activity overload registers the activity with UPAdsSdk; the Context one does
		// not.
		UPAdsSdk.setActivity(activity);
	}

	@Deprecated
	public UPRectangleAd(Context context, String adsId) {
		super(context, adsId);
	}
}
