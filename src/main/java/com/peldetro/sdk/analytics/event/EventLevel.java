/*
 * Event priority levels, with weights 3, 2 and 1 from high to low.
 */
package com.peldetro.sdk.analytics.event;

public enum EventLevel {
    ALYEventLevel_High_Prority(3),
    ALYEventLevel_Mid_Prority(2),
    ALYEventLevel_Low_Prority(1);
    private int value = 0;
    private EventLevel(int value) {
        this.value = value;
    }
}
