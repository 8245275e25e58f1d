/*
 * Holds the outcome of one diagnostic order: the OrderType it answers, its OrderStatus, an
 * InspectCompleteCode and an optional free-text description. The fields are package-private, so
 * classes in this package, such as OnlineDoctorChecker, read them directly as well as through the
 * getters.
 */
package com.peldetro.sdk.ads;

public final class InspectResult {
    final OrderType order;
    final OrderStatus status;
    final InspectCompleteCode result;
    String description;

    public InspectResult(OrderType type, OrderStatus status, InspectCompleteCode result, String description) {
        this.order = type;
        this.status = status;
        this.result = result;
        this.description = description;
    }

    public OrderType getOrder() {
        return order;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public InspectCompleteCode getResult() {
        return result;
    }

    /**
     * A null description is returned as an empty string, so callers such as resolveAffiliates
     * always get a non-null value; toString still prints the raw field.
     */
    public String getDescription() {
        return description != null ? description : "";
    }

    @Override
    public String toString() {
        return "InspectResult{" +
                "order=" + order +
                ", status=" + status +
                ", result=" + result +
                ", description='" + description + '\'' +
                '}';
    }
}
