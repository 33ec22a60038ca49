/*
 * Reuses every dashboard query on the separate "SharedDashboards" table, but marks each object it
 * reads as shared.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;

public class SharedDashboardTableHelper extends DashboardTableHelper
{
    @Override
    public String resolveTable()
    {
        return "SharedDashboards";
    }

    @Override
    public void objectCreated(DashboardTableObject newObject)
    {
        newObject.setIsShared(true);
    }
}
