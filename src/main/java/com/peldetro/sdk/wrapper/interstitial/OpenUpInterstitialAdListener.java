/*
 * Callbacks for an interstitial ad being displayed, closed or clicked.
 */
package com.peldetro.sdk.wrapper.interstitial;

public interface OpenUpInterstitialAdListener {
    void onDisplayed();
    void onClosed();
    void onClicked();
}
