/*
 * Base type giving table objects an integer primary key and string id.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class DashboardSQLObject {
    public int primaryKey;
    public String id;
}
