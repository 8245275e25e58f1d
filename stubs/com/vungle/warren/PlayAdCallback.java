// Stands in for the Vungle SDK's com.vungle.warren.PlayAdCallback: the events of a placement's ad as it plays.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdEnd(String placementId);

    void onError(String placementId, Throwable throwable);
}
