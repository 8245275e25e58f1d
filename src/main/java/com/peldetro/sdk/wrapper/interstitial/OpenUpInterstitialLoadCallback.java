/*
 * Reports whether an interstitial ad load succeeded or failed, with a message.
 */
package com.peldetro.sdk.wrapper.interstitial;

public interface OpenUpInterstitialLoadCallback {
    void onLoadSuccessed(String msg);

    void onLoadFailed(String msg);
}
