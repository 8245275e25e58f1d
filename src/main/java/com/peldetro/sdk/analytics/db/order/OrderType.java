/*
 * Order kinds; the serial executor batches only InsertData and runs each other kind alone.
 */
package com.peldetro.sdk.analytics.db.order;

public enum OrderType {
    ALYDBOrderTypeInsertData,
    ALYDBOrderTypeQueryData,
    ALYDBOrderTypeExeSql,
    ALYDBOrderTypeDeleteData,
    ALYDBOrderTypeExeVoidCall,
    ALYDBOrderTypeResetSendState
}
