/*
 * Row pairing a lookup key with an integer state and a string value.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class QuickStateTableObject extends DashboardSQLObject{
    public String lookupKey;
    public int state;
    public String value;
}
