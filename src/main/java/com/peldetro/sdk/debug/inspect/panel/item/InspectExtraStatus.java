package com.peldetro.sdk.debug.inspect.panel.item;

/**
 * State of a row. InspectAdapter picks icons, colours and buttons by the ordinal, so the order matters.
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
