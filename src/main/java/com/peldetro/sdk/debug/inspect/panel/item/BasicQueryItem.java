package com.peldetro.sdk.debug.inspect.panel.item;

import com.peldetro.sdk.ads.OrderType;

/**
 * A row with a title and an expandable summary (message and detail).
 */
public class BasicQueryItem extends InspectItem {
    public InspectExtraStatus summaryStatus = InspectExtraStatus.UPExtraStatusNone;
    public boolean failed;
    public String message;
    public String detail;
    public boolean expanded;

    public BasicQueryItem(OrderType orderType) {
        this(orderType, 0);
    }

    protected BasicQueryItem(OrderType orderType, int viewType) {
        super(orderType, viewType);
    }
}
