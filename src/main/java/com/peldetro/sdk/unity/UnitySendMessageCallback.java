/*
 * Callback carrying an ad event as call name, message and placement id.
 */
package com.peldetro.sdk.unity;

public interface UnitySendMessageCallback {

    void invokeUnitySendMessage(String callName,String message,String cpadsId);

}
