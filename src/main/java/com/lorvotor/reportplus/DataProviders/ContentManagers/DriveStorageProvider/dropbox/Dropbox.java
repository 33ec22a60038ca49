package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox;

import android.content.Context;

import com.dropbox.client2.DropboxAPI;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.CloudStorageProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.DrivenException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Result;

/**
 * Dropbox, read through the app's Dropbox file manager.
 */
public class Dropbox extends CloudStorageProvider {

    /**
     * Opens a session with the credential saved under key.
     */
    public Result<DrivenException> authenticate(Context context, String key) {
        return authenticate(getSavedCredential(context, key), key);
    }

    /**
     * The Dropbox API client for the session's token; the session must be authenticated.
     */
    public DropboxAPI getDropboxApi() {
        return new DropboxAPI(getTokenState().getToken().getAccessToken());
    }

    /**
     * The file at the given Dropbox path, or null when there is none. It blocks, so it must not run
     * on the main thread.
     */
    public RemoteFile get(String path) {
        return getFile(path);
    }
}
