// Stands in for Chartboost Helium's entry point com.chartboost.heliumsdk.HeliumSdk (no Helium server
// is reached): start completes on the main looper; privacy flags and the current activity are kept.
package com.chartboost.heliumsdk;

import android.app.Activity;
import android.content.Context;

import standin.AdNetworks;

public class HeliumSdk {

    public static final String NETWORK = "helium";

    public interface HeliumSdkListener {

        void didInitialize(Error error);
    }

    private static boolean subjectToCoppa;
    private static boolean subjectToGDPR;
    private static boolean userHasGivenConsent;
    private static Activity activity;

    public static void start(Context context, String appId, String appSignature, final HeliumSdkListener listener) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.didInitialize(null);
            }
        });
    }

    public static void setSubjectToCoppa(boolean value) {
        subjectToCoppa = value;
    }

    public static void setSubjectToGDPR(boolean value) {
        subjectToGDPR = value;
    }

    public static void setUserHasGivenConsent(boolean value) {
        userHasGivenConsent = value;
    }

    public static void onCreate(Activity current) {
        activity = current;
    }

    public static void onStart(Activity current) {
        activity = current;
    }

    public static void onResume(Activity current) {
        activity = current;
    }

    public static String getVersion() {
        return "2.3.0";
    }
}
