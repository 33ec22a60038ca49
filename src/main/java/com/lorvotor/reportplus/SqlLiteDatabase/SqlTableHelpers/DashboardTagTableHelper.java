/*
 * Stores dashboard folder objects in the "Tags" table, keyed by "id". It finds folders by remote
 * id and lists child folders by matching "parentLocalId". Callers can clear every folder that
 * belongs to the signed-in user. Folders read here are flagged not shared, and the shared subclass
 * reverses that flag.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers;

import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;

import java.util.ArrayList;

public class DashboardTagTableHelper extends TableHelperBase<DashboardFolderTableObject>
{
    @Override
    public String resolveTable()
    {
        return "Tags";
    }

    @Override
    public String lookupKey()
    {
        return "id";
    }

    @Override
    public Class resolveTypedClass()
    {
        return DashboardFolderTableObject.class;
    }

    public DashboardFolderTableObject getForRemoteId(String remoteId)
    {
        return getForField("remoteId", remoteId);
    }

    public void deleteAllForCurrentUser()
    {
        // Deletes by the "user" column using the user name of the first login row, so other users'
        // folders stay.
        deleteForField("user", DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName);
    }

    public ArrayList<DashboardFolderTableObject> getFoldersForParentId(String parentfolderId)
    {
        // Matches on the local parent id column, not a remote one; the parameter name does not
        // change which column is queried.
        return getAll("parentLocalId", parentfolderId);
    }

    @Override
    public void objectCreated(DashboardFolderTableObject newObject)
    {
        // Invoked for objects produced during reads, since every base-helper query passes this
        // helper as delegate; clears the shared flag.
        newObject.setIsShared(false);
    }
}
