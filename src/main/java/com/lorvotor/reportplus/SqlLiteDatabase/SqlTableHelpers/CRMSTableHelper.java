/*
 * Maps CRM records to the "CRMs" table; lookups, deletes and add-or-replace use the "lookupName"
 * key from the data-storage base helper.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;

public class CRMSTableHelper extends DataStorageTableHelperBase<CRMTableObject>
{
    @Override
    public String resolveTable()
    {
        return "CRMs";
    }

    @Override
    public Class resolveTypedClass()
    {
        return CRMTableObject.class;
    }
}
