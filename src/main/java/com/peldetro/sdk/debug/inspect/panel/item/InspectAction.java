package com.peldetro.sdk.debug.inspect.panel.item;

/**
 * The buttons of an ad row.
 */
public enum InspectAction {
    UpDebugItemPlayRw,
    UpDebugItemPlayIl,
    UpDebugItemRetryRw,
    UpDebugItemRetryIl
}
