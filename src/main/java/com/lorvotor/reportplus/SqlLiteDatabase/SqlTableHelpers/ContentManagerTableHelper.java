/*
 * Maps content manager records to the "ContentManagers" table; key-based gets, deletes and
 * add-or-replace match on the "lookupName" column set by the data-storage base helper.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;

public class ContentManagerTableHelper extends DataStorageTableHelperBase<ContentManagerTableObject>
{
    @Override
    public String resolveTable()
    {
        return "ContentManagers";
    }

    @Override
    public Class resolveTypedClass()
    {
        return ContentManagerTableObject.class;
    }
}
