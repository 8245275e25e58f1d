package com.peldetro.net.connectivity;

/**
 * Listener for network connectivity changes.
 */
public interface ConnectivityListener {
    /**
     * Called when connectivity changes.
     *
     * @param connected Whether network is connected.
     * @param wifi      Whether the network is Wi-Fi.
     */
    void onConnectivityChanged(boolean connected, boolean wifi);
}
