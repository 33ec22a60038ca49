/*
 * Maps data store records to the "DataStores" table, with lookups, deletes and add-or-replace
 * keyed by "lookupName" through the data-storage base helper.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

public class DataStoresTableHelper extends DataStorageTableHelperBase<DataStoreTableObject>
{
    @Override
    public String resolveTable()
    {
        return "DataStores";
    }

    @Override
    public Class resolveTypedClass()
    {
        return DataStoreTableObject.class;
    }


}
