/*
 * Keeps one static AdEventListener for the whole process; each setListener call replaces the
 * previous one, and getListener returns null until one is set.
 */
package com.peldetro.sdk.adapter;

public class AdAdapterHolder {

    private static AdEventListener listener;


    public static AdEventListener getListener() {
        return listener;
    }

    public static void setListener(AdEventListener listener) {
        AdAdapterHolder.listener = listener;
    }


}
