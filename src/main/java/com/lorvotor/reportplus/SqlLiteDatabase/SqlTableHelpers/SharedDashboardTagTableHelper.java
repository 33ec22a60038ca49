/*
 * Reuses every folder query on the separate "SharedTags" table, and marks each folder object it
 * reads as shared.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;

public class SharedDashboardTagTableHelper extends DashboardTagTableHelper
{
    @Override
    public String resolveTable()
    {
        return "SharedTags";
    }

    @Override
    public void objectCreated(DashboardFolderTableObject newObject)
    {
        newObject.setIsShared(true);
    }
}
