/*
 * Resolves a Google Drive resource item to a remote file after making sure the shared storage
 * provider is authenticated as the account linked to the item's data source. The account comes
 * from the content manager table, and a saved credential is used to sign in or to switch accounts.
 * When called on the main thread, getRemoteFile starts a background fetch, returns null and hands
 * the file to the callback listener later. On any other thread it fetches synchronously and
 * returns the file.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.lorvotor.controls.GoogleDriveDataSourceItem;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.StorageProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.GoogleDrive;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;

public class GoogleDriveConnection extends DriveStorageProviderBase {
    public GoogleDriveConnection(Context context)
    {
        super(context);
    }

    @Override
    public String getFilePath(IResourceItem dsItem) {
        GoogleDriveDataSourceItem googleDriveDataSourceItem = (GoogleDriveDataSourceItem) dsItem;
        // Returns the item's title rather than its file path; the fetch below does not use this
        // value.
        return googleDriveDataSourceItem.getTitle();
    }

    @Override
    public RemoteFile getRemoteFile(final StorageProvider storageProvider, IResourceItem dsItem) throws DataProviderException {
        final GoogleDrive googleDriveStorageProvider = (GoogleDrive)storageProvider;

        final GoogleDriveDataSourceItem googleDriveDataSourceItem = (GoogleDriveDataSourceItem)dsItem;

        // The row found by data source id supplies the account name used as the credential key;
        // with no row there is no linked account to use.
        ContentManagerTableObject contentManagerTableObject =  DashboardsSQLiteHelper.ContentManagers.getForId(googleDriveDataSourceItem.getDataSource().getId());

        if(contentManagerTableObject == null)
        {
            throw new AccountNotFoundException("Google Drive needs authorization.", googleDriveDataSourceItem.getDataSource().getId());

        }

        String providerId = contentManagerTableObject.name;

        if(!storageProvider.isAuthenticated())
        {
            if (!storageProvider.hasSavedCredential(_context, providerId))
            {
                throw new AccountNotFoundException("Google Drive needs authorization.", googleDriveDataSourceItem.getDataSource().getId());
            }
            else
            {
                storageProvider.clearAuthentication();
                storageProvider.authenticate(storageProvider.getSavedCredential(_context, providerId), providerId);
            }
        }
        else
        {
            // The comparison is case-insensitive, so account names that differ only in case count
            // as the same session.
            Boolean sameProvider = storageProvider.getUserInfo().getProviderId().equalsIgnoreCase(providerId);
            if (!sameProvider)
            {
                storageProvider.clearAuthentication();
                storageProvider.authenticate(storageProvider.getSavedCredential(_context, providerId), providerId);
            }
        }

        // Records the account on the session so later calls for this data source skip
        // re-authentication.
        storageProvider.getUserInfo().setProviderId(providerId);

        RemoteFile remoteFile = null;
        // On the main thread the file is fetched in the background and delivered through the callback
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            AsyncTask<Void, Void, RemoteFile> task = new AsyncTask<Void, Void, RemoteFile>()
            {
                // Kept in a field so onPostExecute can pass it on; it holds the same value as the
                // result parameter.
                RemoteFile _remoteFile = null;
                @Override
                protected RemoteFile doInBackground(Void... params) {
                    // Prefers the Drive item id and falls back to the stored file path only when
                    // the id is null.
                    String fileId = googleDriveDataSourceItem.getId() == null ? googleDriveDataSourceItem.getFilePath() : googleDriveDataSourceItem.getId();
                    _remoteFile = googleDriveStorageProvider.id(fileId);
                    return _remoteFile;
                }

                @Override
                protected void onPostExecute(RemoteFile remoteFile)
                {
                    // With no listener set, the fetched file is dropped, and the caller has
                    // already received null.
                    if(callback != null)
                        callback.onReceivedRemoteFile(_remoteFile);
                }
            };
            task.execute();
        }
        else
        {
            String fileId = googleDriveDataSourceItem.getId() == null ? googleDriveDataSourceItem.getFilePath() : googleDriveDataSourceItem.getId();
            remoteFile =  googleDriveStorageProvider.id(fileId);
        }

        return remoteFile;
    }

    @Override
    public String getProviderId()
    {
        return DataProviderEnum.GOOGLEDRIVE.getName();
    }
}
