// Stands in for the Vungle SDK's com.vungle.warren.InitCallback: the result of starting the SDK.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
