/*
 * Factory methods that create a new connection object on every call for Dropbox, SharePoint,
 * Google Drive, Box and OneDrive, with no caching or shared state; every connection except
 * SharePoint's takes a Context.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.DropboxRequests;

public class ContentManagerHelper {

    public static DropboxRequests createDropboxConnection(Context activity)
    {
        return new DropboxRequests(activity);
    }

    public static SharePointConnection createSharePointConnection()
    {
        return new SharePointConnection();
    }

    public static GoogleDriveConnection createGoogleDriveConnection(Context context)
    {
        return new GoogleDriveConnection(context);
    }

    public  static BoxConnection createBoxConnection(Context context)
    {
        return new  BoxConnection(context);
    }

    public  static OneDriveConnection createOneDriveConnection(Context context)
    {
        return new  OneDriveConnection(context);
    }
}
