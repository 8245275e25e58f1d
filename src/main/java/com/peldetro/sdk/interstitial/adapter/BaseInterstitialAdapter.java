/*
 * Shared base for interstitial adapters that adds a debug log line for each ad request, tagged
 * with the subclass's placement id.
 */
package com.peldetro.sdk.interstitial.adapter;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.adapter.BaseAdAdapter;

public abstract class BaseInterstitialAdapter extends BaseAdAdapter {

    protected void logRequest() {
        if (OpenUpSDK.isLogOpened()) {
            SdkLog.debug("Interstitial request to server: " + getPlacementId());
        }
    }
}
