/*
 * Process-wide singleton that turns connectivity-change broadcasts into calls on registered
 * NetworkChangeListener objects. register installs one BroadcastReceiver for CONNECTIVITY_ACTION.
 * On each broadcast the receiver reads connectivity and network type through AppContextProvider
 * and passes both to every listener. Listeners can be added before or after register, because the
 * receiver reads the listener list only when a broadcast arrives. The list is guarded by locking
 * on the list object itself.
 */
package com.peldetro.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.peldetro.common.advertising.identity.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    private static NetworkMonitor instance;
    private List<NetworkChangeListener> listeners;
    private BroadcastReceiver receiver;

    /**
     * Set only after registerReceiver returns without throwing, so a failed registration leaves it
     * false and a later register call tries again.
     */
    private boolean registered;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if(instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public boolean isRegistered(){
        return registered;
    }

    public void register(Context context) {
        // Guards against a second receiver, which would deliver each change twice.
        if(registered){
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    if(listeners != null){
                        boolean available = AppContextProvider.isNetworkConnected(context);
                        String networkType = AppContextProvider.getNetworkType(context);
                        // Any type string other than exactly "wifi" counts as not Wi-Fi.
                        boolean isWifi = networkType.equals("wifi");
                        // notify a snapshot so listeners may add or remove themselves
                        ArrayList<NetworkChangeListener> list = new ArrayList<>();
                        synchronized (listeners){
                            list.addAll(listeners);
                        }
                        for(NetworkChangeListener listener : list){
                            // Each listener is isolated, so one that throws does not stop the rest
                            // from being notified.
                            try{
                                listener.onNetworkChanged(available, isWifi);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try{
            context.registerReceiver(receiver, filter);
            registered = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addListener(NetworkChangeListener listener){
        // The list is created lazily on the first add, and removeListener tolerates it still being
        // null.
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        synchronized (listeners){
            // Duplicates are ignored, so a listener added twice is still notified once per change.
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetworkChangeListener listener){
        if(listeners == null){
            return;
        }
        synchronized (listeners){
            if(listeners.contains(listener)){
                listeners.remove(listener);
            }
        }
    }
}
