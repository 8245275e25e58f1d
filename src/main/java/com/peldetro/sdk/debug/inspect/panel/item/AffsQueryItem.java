package com.peldetro.sdk.debug.inspect.panel.item;

import com.peldetro.sdk.ads.OrderType;

/**
 * A networks row: the summary, plus a second part naming the networks the server misses in the app.
 */
public class AffsQueryItem extends BasicQueryItem {
    public InspectExtraStatus actionStatus = InspectExtraStatus.UPExtraStatusNone;
    public String hint;
    public String configJson;

    public AffsQueryItem(OrderType orderType) {
        super(orderType, 1);
    }
}
