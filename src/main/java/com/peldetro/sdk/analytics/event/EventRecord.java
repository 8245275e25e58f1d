/*
 * One analytics event as stored: encoded content, send state, priority and time.
 */
package com.peldetro.sdk.analytics.event;

public class EventRecord {

    public String eventId;
    public String eventName;
    public String content;

    public int state;
    public int priority;
    public long timestamp;
}
