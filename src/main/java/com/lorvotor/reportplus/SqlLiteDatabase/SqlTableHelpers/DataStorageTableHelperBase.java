/*
 * Base for data-provider tables whose records are keyed by a lookup name built from the record's
 * own fields. It validates records before adding them and replaces any existing row with the same
 * key.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;

public abstract class DataStorageTableHelperBase<T extends DataProviderTableObject> extends TableHelperBase<T>
{
    @Override
    public String lookupKey()
    {
        return "lookupName";
    }

    public boolean canAdd(T obj)
    {

        // Requires a non-null object with a non-null, non-empty name and host name; for example,
        // an empty host name makes it return false.
        return (obj != null && obj.name != null && obj.hostName != null && !obj.name.isEmpty() && !obj.hostName.isEmpty());
    }

    public void addOrReplace(T newTableObject)
    {
        // The key is rebuilt from the current fields before checking, so a changed name maps to a
        // new row rather than overwriting the old one.
        newTableObject.lookupName = newTableObject.buildLookupName();
        if(objectExists(newTableObject.lookupName))
        {
            delete(newTableObject.lookupName);
        }
        add(newTableObject);
    }
}
