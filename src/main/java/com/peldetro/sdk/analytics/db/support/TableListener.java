/*
 * Called once after each committed insert batch for every table that batch wrote.
 */
package com.peldetro.sdk.analytics.db.support;

public interface TableListener {

    void onTableChanged(String tableName);
}
