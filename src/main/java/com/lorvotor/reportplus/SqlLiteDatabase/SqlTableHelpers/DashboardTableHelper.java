/*
 * Reads and writes dashboard records in the "Dashboards" table. Lookups by the generic key use
 * "id". It adds queries by remote id and parent folder, and a delete scoped to the signed-in user.
 * Subclasses can reuse this logic on another table by overriding the table name.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;

import java.util.ArrayList;

public class DashboardTableHelper extends TableHelperBase<DashboardTableObject>
{
    @Override
    public String resolveTable()
    {
        return "Dashboards";
    }

    @Override
    public Class resolveTypedClass()
    {
        return DashboardTableObject.class;
    }

    @Override
    public String lookupKey()
    {
        return "id";
    }

    public DashboardTableObject getForRemoteId(String remoteId)
    {
        return getForField("remoteId", remoteId);
    }

    public void deleteAllForCurrentUser()
    {
      // Removes only rows whose "user" column equals the user name of the first stored login, as
      // returned by the login helper.
      deleteForField("user", DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName);
    }

    public ArrayList<DashboardTableObject> getDashboardsForFolder(String parentFolderId)
    {
        return getAll("parentFolder", parentFolderId);
    }

    @Override
    public void objectCreated(DashboardTableObject newObject)
    {
       // The base helper passes itself as delegate on each read, so every dashboard handed out by
       // this helper is marked not shared.
       newObject.setIsShared(false);
    }
}
