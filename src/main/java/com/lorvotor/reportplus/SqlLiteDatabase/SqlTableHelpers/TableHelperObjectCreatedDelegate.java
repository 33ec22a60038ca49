/*
 * Callback through which a table helper is handed each newly created model object, letting it
 * adjust that object.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardSQLObject;

public interface TableHelperObjectCreatedDelegate<T extends DashboardSQLObject>
{
    void objectCreated(T newObject);
}
