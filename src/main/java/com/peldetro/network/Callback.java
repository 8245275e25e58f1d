package com.peldetro.network;

public interface Callback {
    void onSuccess(String res, int code);
    void onFailure(String res, int code);
}
