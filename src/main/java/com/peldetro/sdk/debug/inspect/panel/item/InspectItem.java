package com.peldetro.sdk.debug.inspect.panel.item;

import com.peldetro.sdk.ads.OrderType;

/**
 * One row of the self-inspect panel.
 */
public abstract class InspectItem {
    public InspectExtraStatus status = InspectExtraStatus.UPExtraStatusNone;
    public String title;
    // 0 basic row, 1 networks row, 2 ad row with play/loading/retry buttons
    public int viewType;
    public OrderType orderType;
    public boolean animated;

    protected InspectItem(OrderType orderType, int viewType) {
        this.orderType = orderType;
        this.viewType = viewType;
    }
}
