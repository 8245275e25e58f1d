// Stands in for the Vungle SDK's com.vungle.warren.LoadAdCallback: the result of loading a placement.
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
