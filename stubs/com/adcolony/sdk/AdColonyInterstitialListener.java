// Stand-in for AdColony's AdColonyInterstitialListener: the events of a requested ad.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public AdColonyInterstitialListener() {
    }

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    public void onClicked(AdColonyInterstitial ad) {
    }
}
