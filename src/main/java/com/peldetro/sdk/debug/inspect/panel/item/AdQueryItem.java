package com.peldetro.sdk.debug.inspect.panel.item;

import com.peldetro.sdk.ads.OrderType;

/**
 * An ad row: its message, and the action state that picks the play, loading or retry button.
 */
public class AdQueryItem extends InspectItem {
    public InspectExtraStatus actionStatus = InspectExtraStatus.UPExtraStatusNone;
    public String message;

    public AdQueryItem(OrderType orderType) {
        super(orderType, 2);
    }
}
