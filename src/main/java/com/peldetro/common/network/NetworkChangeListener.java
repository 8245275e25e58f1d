/*
 * Callback told whether a network is available and whether it is Wi-Fi.
 */
package com.peldetro.common.network;

public interface NetworkChangeListener {
    void onNetworkChanged(boolean available, boolean isWifi);
}
