/*
 * Resolves a Dropbox-backed resource item to a downloaded remote file, making sure the shared
 * storage provider is signed in as the account recorded for the item's data source. getRemoteFile
 * looks up that account in the content manager table, then uses saved credentials either to sign
 * in or to switch accounts. It fetches the file by path and reports the file extension and fetch
 * duration to analytics. getFilePath supplies the path used for the fetch.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.content.Context;

import com.lorvotor.controls.DropBoxDataSourceItem;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.StorageProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.Dropbox;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;

import java.util.Date;
import java.util.Hashtable;

public class DropboxConnection extends DriveStorageProviderBase
{
    public DropboxConnection(Context context)
    {
        super(context);
    }

    @Override
    public String getFilePath(IResourceItem dsItem)
    {
        DropBoxDataSourceItem dropBoxDataSourceItem = (DropBoxDataSourceItem)dsItem;

        return dropBoxDataSourceItem.getFilePath();
    }

    @Override
    public RemoteFile getRemoteFile(StorageProvider storageProvider, IResourceItem dsItem) throws DataProviderException
    {
        Dropbox dropboxStorageProvider = (Dropbox)storageProvider;
        DropBoxDataSourceItem dropBoxDataSourceItem = (DropBoxDataSourceItem)dsItem;
        // The content manager row is keyed by the data source id, and its name is the account
        // identifier passed to every credential call below. A missing row means no account was
        // ever linked.
        ContentManagerTableObject contentManagerTableObject =  DashboardsSQLiteHelper.ContentManagers.getForId(dropBoxDataSourceItem.getDataSource().getId());
        if(contentManagerTableObject == null)
        {
            throw new AccountNotFoundException(App.getContext().getString(R.string.dropbox_needs_authorization), dropBoxDataSourceItem.getDataSource().getId());
        }

        String providerId = contentManagerTableObject.name;
        if(!storageProvider.isAuthenticated())
        {
            // A signed-out provider can only recover from a credential saved under this account;
            // otherwise the caller gets AccountNotFoundException so it can prompt for
            // authorization.
            if (!storageProvider.hasSavedCredential(_context, providerId))
            {
                throw new AccountNotFoundException("Dropbox needs authorization.", dropBoxDataSourceItem.getDataSource().getId());
            }
            else
            {
                storageProvider.clearAuthentication();
                storageProvider.authenticate(storageProvider.getSavedCredential(_context, providerId), providerId);
            }
        }
        else
        {
            // Re-authenticate when the current session belongs to another account
            if (!storageProvider.getUserInfo().getProviderId().equalsIgnoreCase(providerId))
            {
                storageProvider.clearAuthentication();
                storageProvider.authenticate(storageProvider.getSavedCredential(_context, providerId), providerId);
            }
        }
        // Stamps the session with this account so the comparison above matches on the next call
        // for the same data source.
        storageProvider.getUserInfo().setProviderId(providerId);

        String fileUrl = dropBoxDataSourceItem.getFilePath();
        // Elapsed wall-clock milliseconds are measured around the fetch only; the authentication
        // steps above are not timed.
        final long lStartTime = new Date().getTime();
        RemoteFile remoteFile = dropboxStorageProvider.get(getFilePath(dsItem));
        final long lEndTime = new Date().getTime();
        final long executionDifference = lEndTime - lStartTime;
        // Takes everything from the last dot, so "/Reports/sales.xlsx" gives ".xlsx"; a path with
        // no dot sends an empty extension.
        final String finalExtension = fileUrl.lastIndexOf(".") >= 0 ? fileUrl.substring(fileUrl.lastIndexOf("."), fileUrl.length()) : "";
        Analytics.sendAnalyticEvent("DROPBOX DATA SOURCE", new Hashtable<String, String>() {
            {
                put("File Extension", finalExtension);
                put("Query Duration", Analytics.getAnalyticTimeRange(executionDifference));
            }
        });

        return remoteFile;
    }

    @Override
    public String getProviderId()
    {
        return DataProviderEnum.DROPBOX.getName();
    }
}
