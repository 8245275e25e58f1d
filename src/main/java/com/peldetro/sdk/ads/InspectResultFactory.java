/*
 * Static shortcuts for building an InspectResult; the three-argument form leaves the description
 * null, which getDescription reports as empty.
 */
package com.peldetro.sdk.ads;

public class InspectResultFactory {
    public static InspectResult create(OrderType type, OrderStatus status, InspectCompleteCode result, String description) {
        return new InspectResult(type, status, result, description);
    }

    public static InspectResult create(OrderType type, OrderStatus status, InspectCompleteCode result) {
        return new InspectResult(type, status, result, null);
    }
}
