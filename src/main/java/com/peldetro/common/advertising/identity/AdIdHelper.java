package com.peldetro.common.advertising.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.peldetro.common.strings.ConfigKeys;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdIdHelper {

    public static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                return info.getId();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static AdIdInfo queryAdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            context.getPackageManager().getPackageInfo(ConfigKeys.probePackageName, 0);
        } catch (Throwable ignored) {
        }
        AdIdServiceConnection connection = new AdIdServiceConnection();
        Intent serviceIntent = new Intent(ConfigKeys.adIdServiceAction);
        serviceIntent.setPackage(ConfigKeys.adIdServicePackage);
        try {
            if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                return new AdIdInfo(proxy.getId(), proxy.isLimitAdTrackingEnabled(true));
            }
        } catch (Throwable ignored) {
        } finally {
            context.unbindService(connection);
        }
        throw new IOException("Google Play connection failed");
    }

    public static final class AdIdInfo {
        private final String adId;
        private final boolean limitAdTracking;

        AdIdInfo(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdId() {
            return adId;
        }
    }

    private static final class AdIdServiceConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        boolean binderTaken = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder takeBinder() throws InterruptedException {
            if (binderTaken) {
                throw new IllegalStateException();
            }
            binderTaken = true;
            return binderQueue.take();
        }
    }

    private static final class AdIdServiceProxy implements IInterface {
        private IBinder binder;

        public AdIdServiceProxy(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(ConfigKeys.adIdInterfaceToken);
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken(ConfigKeys.adIdInterfaceToken);
                data.writeInt(flag ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }
}
