/*
 * Stores quick state records in the "QuickState" table, where key-based gets, existence checks and
 * deletes match on the column named "lookupKey".
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.QuickStateTableObject;

public class QuickStateTableHelper extends TableHelperBase<QuickStateTableObject>
{

    @Override
    public String resolveTable()
    {
        return "QuickState";
    }

    @Override
    public Class resolveTypedClass()
    {
        return QuickStateTableObject.class;
    }

    @Override
    public String lookupKey()
    {
        return "lookupKey";
    }
}
