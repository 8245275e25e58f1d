/*
 * Called by banner adapters on a click or, for AdMob, when the user leaves the app.
 */
package com.peldetro.sdk.adapter.core;

public interface BannerClickListener {
    void onClick();
}
