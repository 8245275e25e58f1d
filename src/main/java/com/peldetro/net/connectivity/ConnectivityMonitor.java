/*
 * Keeps one process-wide monitor that, once registered with a Context, receives the platform
 * connectivity-change broadcast and passes the current connected and Wi-Fi state to every added
 * listener. Nothing is delivered until register has succeeded. Listeners can be added before or
 * after registration, because the receiver reads the list each time a broadcast arrives.
 */
package com.peldetro.net.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.peldetro.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity monitor based on {@code CONNECTIVITY_CHANGE} broadcasts.
 */
public class ConnectivityMonitor {

    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static ConnectivityMonitor instance;

    private BroadcastReceiver receiver;
    private List<ConnectivityListener> listeners;
    /**
     * Set only after registerReceiver returns normally, so a failed registration leaves it false
     * and a later register call tries again.
     */
    private boolean registered;

    /**
     * Get singleton instance.
     */
    public static ConnectivityMonitor getInstance() {
        if (instance == null) {
            synchronized (ConnectivityMonitor.class) {
                if (instance == null) {
                    instance = new ConnectivityMonitor();
                }
            }
        }
        return instance;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Register network receiver.
     */
    public void register(Context context) {
        // Once registration has succeeded, further calls stop here and the receiver is not
        // registered a second time.
        if (registered) {
            return;
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    boolean hasNet = DeviceUtils.isNetworkConnected(context);
                    // network type 1 means Wi-Fi
                    boolean isWifi = DeviceUtils.getNetworkType(context) == 1;
                    // The list stays null until the first addListener call, so broadcasts before
                    // then reach nobody.
                    if (listeners != null) {
                        // Listeners are copied under the lock and called outside it, so a listener
                        // can add another listener while being notified without holding the lock.
                        ArrayList<ConnectivityListener> targets = new ArrayList<ConnectivityListener>();
                        synchronized (listeners) {
                            targets.addAll(listeners);
                        }
                        for (ConnectivityListener listener : targets) {
                            // Each listener has its own catch, so one throwing listener does not
                            // stop the rest from being notified.
                            try {
                                listener.onConnectivityChanged(hasNet, isWifi);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(receiver, filter);
            registered = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Add a listener if not already added.
     */
    public void addListener(ConnectivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<ConnectivityListener>();
        }
        synchronized (listeners) {
            // Membership uses equals, so adding an equal listener twice leaves a single entry and
            // it is notified once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
