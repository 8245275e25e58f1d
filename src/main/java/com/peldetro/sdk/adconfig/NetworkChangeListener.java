/*
 * Callback told whether the device is online and whether it just reconnected.
 */
package com.peldetro.sdk.adconfig;

public interface NetworkChangeListener {
    void onNetworkChanged(boolean isConnected, boolean justReconnected);
}
