package com.peldetro.sdk.adapter;

public class AdAdapterHolder {

    private static AdEventListener instance;


    public static AdEventListener getInstance() {
        return instance;
    }

    public static void setInstance(AdEventListener listener) {
        instance = listener;
    }


}
