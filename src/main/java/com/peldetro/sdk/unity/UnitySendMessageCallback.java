package com.peldetro.sdk.unity;

public interface UnitySendMessageCallback {

    void invokeUnitySendMessage(String gameObject,String method,String value);

}
