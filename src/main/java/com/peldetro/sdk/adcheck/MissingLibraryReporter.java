/*
 * Builds a comma-separated report of helper libraries whose classes cannot be found. Each probe
 * accepts either a legacy support class or its androidx counterpart. The Gson and EventBus entries
 * count as missing only when the ad library that uses them is present. The held Context supplies
 * the localized suffix text, so describeMissing must run before releaseContext clears it.
 */
package com.peldetro.sdk.adcheck;

import android.content.Context;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.R;
import com.peldetro.sdk.strings.AdsConsentKeys;

public class MissingLibraryReporter {

    private Context context;

    /**
     * The library counts as present with the legacy ActivityCompat class, or with both androidx
     * classes together.
     */
    private static boolean isSupportV4Present() {
        return ThreadUtils.isClassAvailable("android.support.v4.app.ActivityCompat")
                || (ThreadUtils.isClassAvailable("androidx.media.MediaBrowserServiceCompat")
                && ThreadUtils.isClassAvailable("androidx.core.view.AccessibilityDelegateCompat"));
    }

    private static boolean isGsonPresent() {
        return ThreadUtils.isClassAvailable("com.google.gson.Gson");
    }

    private static boolean isEventBusPresent() {
        return ThreadUtils.isClassAvailable("org.greenrobot.eventbus.ThreadMode");
    }

    private static boolean isRecyclerViewPresent() {
        return ThreadUtils.isClassAvailable("android.support.v7.recyclerview.R")
                || (ThreadUtils.isClassAvailable("androidx.recyclerview.widget.RecyclerView"));
    }

    private static boolean isCardViewPresent() {
        return ThreadUtils.isClassAvailable("android.support.v7.cardview.R")
                || (ThreadUtils.isClassAvailable("androidx.cardview.widget.CardView"));
    }

    private static boolean isCustomTabPresent() {
        return ThreadUtils.isClassAvailable("android.support.customtabs.R")
                || ThreadUtils.isClassAvailable("androidx.browser.customtabs.CustomTabsCallback");
    }

    public MissingLibraryReporter(Context context) {
        this.context = context;
    }

    /**
     * Each missing library appends its name, a localized suffix and a comma, and the trailing
     * comma is removed at the end. Example: with only RecyclerView and Gson missing, the result is
     * "recycleView" + suffix + ",gson" + suffix. When nothing is missing, the result is an empty
     * string.
     */
    public String describeMissing() {
        StringBuilder builder = new StringBuilder();
        if (!isSupportV4Present()) {
            builder.append("supportV4");
            builder.append(getString(R.string.up_ad_debug_missed_support_android_ver));
            builder.append(",");
        }

        if (!isRecyclerViewPresent()) {
            builder.append("recycleView");
            builder.append(getString(R.string.up_ad_debug_missed_support_android_ver));
            builder.append(",");
        }

        if (!isCustomTabPresent()) {
            builder.append("customTab");
            builder.append(getString(R.string.up_ad_debug_missed_support_android_ver));
            builder.append(",");
        }

        if (!isCardViewPresent()) {
            builder.append("cardView");
            builder.append(getString(R.string.up_ad_debug_missed_support_android_ver));
            builder.append(",");
        }

        // Probes the Vungle class directly instead of calling AdSdkChecker.isVungleAvailable. The
        // Gson requirement therefore applies even when the extra-SDK check would fail.
        if (ThreadUtils.isClassAvailable(AdsConsentKeys.VUNGLE_CLASS) && !isGsonPresent()) {
            builder.append("gson");
            builder.append(getString(R.string.up_ad_debug_missed_support_gson));
            builder.append(",");
        }

        // Goes through AdSdkChecker, so this step reuses that class's cached probe result.
        if (AdSdkChecker.isChartboostNewAvailable() && !isEventBusPresent()) {
            builder.append("eventbus");
            builder.append(getString(R.string.up_ad_debug_missed_support_eventbus));
            builder.append(",");
        }

        if (builder.length() > 0) {
            // remove the last ","
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * After this call, describeMissing throws a NullPointerException as soon as a missing library
     * needs its suffix text.
     */
    public void releaseContext() {
        if (context != null) {
            context = null;
        }
    }
}
