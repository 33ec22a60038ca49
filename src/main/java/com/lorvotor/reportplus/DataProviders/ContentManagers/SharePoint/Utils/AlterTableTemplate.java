/*
 * Runs a fixed four-step sequence for replacing a SQLite table, through hooks that do nothing
 * unless a subclass overrides them.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.database.sqlite.SQLiteDatabase;

public abstract class AlterTableTemplate {

    /**
     * Final so subclasses can change each step but not the order: create, copy, drop, rename.
     */
    public final void execute(SQLiteDatabase db) {
        createNewTable(db);
        transferDataToNewTable(db);
        dropOldTable(db);
        renameTable(db);
    }

    protected void createNewTable(SQLiteDatabase db) {
    }

    protected void transferDataToNewTable(SQLiteDatabase db) {
    }

    protected void dropOldTable(SQLiteDatabase db) {
    }

    protected void renameTable(SQLiteDatabase db) {
    }

}
