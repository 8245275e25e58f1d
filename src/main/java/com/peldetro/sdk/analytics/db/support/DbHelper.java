/*
 * Opens the SQLite file and creates its two tables from SQL held in ConfigStrings. Creation
 * happens on first open and on upgrades from a schema version below 4; upgrades from version 4 on
 * change nothing.
 */
package com.peldetro.sdk.analytics.db.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldetro.strings.ConfigStrings;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 4) {
            createTables(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(ConfigStrings.createTableSql);
        db.execSQL(ConfigStrings.createExtraTableSql);
    }

    @Override
    public void close() {
        super.close();
    }

}
