/*
 * Interstitial ad built on OpenUpInterstitialWrapper, where load and listener setup pass through
 * to the wrapper unchanged. The Activity constructor also records the activity as the SDK's
 * current one, a step the deprecated Context constructor skips. A static helper opens the
 * interstitial debug screen.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialWrapper;

public class OpenUpInterstitialAd extends OpenUpInterstitialWrapper {

    public OpenUpInterstitialAd(Activity activity, String adPositionKey) {
        super(activity, adPositionKey);
        OpenUpSDK.setCurrentActivity(activity);
    }

    @Deprecated
    public OpenUpInterstitialAd(Context context, String adPositionKey) {
        super(context, adPositionKey);
    }

    @Override
    public void load(OpenUpInterstitialLoadCallback callback) {
        super.load(callback);
    }

    @Override
    public void setUpInterstitialAdListener(OpenUpInterstitialAdListener listener) {
        super.setUpInterstitialAdListener(listener);
    }

    public static void showInterstitialDebugActivity(Activity activity) {
        // The debug screen is started from the caller's activity, so no new-task flag is needed.
        Intent i = new Intent(activity, OpenUpInterstitialDebugActivity.class);
        activity.startActivity(i);
    }
}
