/*
 * Receives a task's outcome: response text or error message, with a code.
 */
package com.peldetro.network;

public interface Callback {
    void onSuccess(String response, int code);
    void onFailure(String response, int code);
}
