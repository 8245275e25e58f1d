/*
 * Receiver for named events tagged with a feature id, plus readiness and session-clearing calls.
 */
package com.peldetro.analytics.core.sdk.api;

public interface EventSink {
    boolean isReady();
    void recordEvent(String eventName, String featureId);
    void clearSession();
}
