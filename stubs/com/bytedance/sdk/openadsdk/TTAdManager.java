// Stand-in for Pangle's (TT) TTAdManager: the SDK object that TTAdSdk hands out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
