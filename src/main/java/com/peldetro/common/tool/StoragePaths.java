/*
 * Forwards external-storage path and availability queries to AppContextProvider, adding no logic
 * of its own.
 */
package com.peldetro.common.tool;

import android.content.Context;

import com.peldetro.common.advertising.identity.AppContextProvider;

public class StoragePaths {

    /**
     * 外部存储的挂载路径
     */
    public static String getStoragePath(Context context) {
        return AppContextProvider.getExternalStoragePath(context);
    }

    /**
     * 当前的外部存储路径是否可用
     */
    public static boolean isExternalStorageReady(Context context) {
        return AppContextProvider.isExternalStorageAvailable(context);
    }

}
