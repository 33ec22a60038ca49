package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.CloudStorageProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;

/**
 * Google Drive, read through the app's Google file manager.
 */
public class GoogleDrive extends CloudStorageProvider {

    /**
     * The file with the given Drive id, or null when there is none. It blocks, so it must not run
     * on the main thread.
     */
    public RemoteFile id(String fileId) {
        return getFile(fileId);
    }
}
