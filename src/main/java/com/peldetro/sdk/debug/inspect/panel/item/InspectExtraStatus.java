package com.peldetro.sdk.debug.inspect.panel.item;

/**
 * State of a row. InspectAdapter picks icons, colours and buttons by it.
 */
public enum InspectExtraStatus {
    UPExtraStatusNone,
    UPExtraStatusAccess,
    UPExtraStatusWarning,
    UPExtraStatusError,
    UPExtraStatusPlay,
    UPExtraStatusLoading,
    UPExtraStatusWarningRetry,
    UPExtraStatusErrorRetry,
    UPExtraStatusAccessRetry
}
