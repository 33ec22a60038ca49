package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.UI.Utils.FileManager;

public class DashboardFolderTableObject extends DashboardResourceObject {

    // creates a folder with the default color (-1)
    public static String createFolder(String remoteId, String title, boolean isLocalTag, String parentLocalId, boolean canShare) {
        return createFolder(remoteId, title, -1, isLocalTag, parentLocalId, canShare);
    }

    /**
     * Builds a folder with a fresh unique ID, adds it to the folders table chosen by isLocalTag,
     * and returns that ID so the caller can reference it.
     */
    public static String createFolder(String remoteId, String title, int color, boolean isLocalTag, String parentLocalId, boolean canShare) {
        DashboardFolderTableObject folder = new DashboardFolderTableObject();
        String folderGUID = FileManager.generateUniqueID();
        folder.id = folderGUID;
        folder.isSharedWithOthers = canShare;
        folder.remoteId = remoteId;
        folder.color = color;
        folder.parentLocalId = parentLocalId;

        // The owning user is recorded only when signed in to Pro. Otherwise user stays null.
        if(App.isLoggedInToPro()) {
            folder.user = DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName;
        }
        folder.title = title;
        DashboardsSQLiteHelper.Folders(isLocalTag).add(folder);

        return folderGUID;
    }

    // Indicates whether a given tag is a local tag (true) or a remote (false) tag
    public boolean isLocalTag;

    // Color associated with a given tag, displayed in the app
    public int color;

    // Number of dashboards that contain a tag with this guid
    public int dashboardCount;

    // The ID of this folder's parent folder
    public String parentLocalId;

    // Keeps track whether the current folder is a favorite folder
    public boolean isFavorite;

    // used to identify the All tag in the Tags Table (mostly when filtering dashboards by tag)
    public static String ALL_TAG = "-1";

    // used to identify the Not Tagged tag in the Tags Table (mostly when filtering dashboards by
    // tag)
    public static String NOT_TAGGED_TAG = "-2";

    @Override
    public boolean getIsFolder() {
        return true;
    }

    @Override
    public boolean canShare() {
        return false;
    }
}
