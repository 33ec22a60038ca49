/*
 * Syncs a SharePoint list into the shared dashboard tables on a background thread and reports back
 * to the delegate on the main thread. A full download differs from an update check only in that it
 * first starts the base's download progress. Both walk the whole list and save items whose version
 * differs from the stored row. Afterwards they delete stored rows whose remote id the listing no
 * longer holds.
 */
package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.SharepointItemWrapper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePointConnection;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.WebService.GetChangesTaskResultSet;
import com.lorvotor.reportplus.WebService.Objects.PermissionSet;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementType;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The .rplus files of the configured SharePoint list (Repository/DataSourceName, List and Folder),
 * kept in the shared tables. SharePoint has no repository REST API, so instead of the tasks both a
 * full download and a sync read the whole list through SharePointConnection: new and changed
 * files (by version) are downloaded and files gone from the list are removed.
 */
public class SharepointDashboardManager extends DashboardManagerBase {

    @Override
    public boolean canDownloadDashboardsFromServer() {
        return true;
    }

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    public boolean needsSignInToShowDashboards() {
        return true;
    }

    @Override
    public void getDashboardsFromServer(DashboardManagerDelegate delegate) {
        // Progress starts on the caller's thread, before the background sync is queued.
        startDownloadProgress(delegate);
        syncWithList(delegate);
    }

    @Override
    public void checkForUpdatesOnServer(DashboardManagerDelegate delegate) {
        syncWithList(delegate);
    }

    /**
     * The list sync keeps the stored copy current, so it opens as stored.
     */
    @Override
    public void getLatestDashboard(DashboardTableObject dashboard, GetLatestDashboardDelegate delegate) {
        // Returns at once on the caller's thread, with no network call, because the stored row is
        // already as current as the last sync.
        delegate.finishedRetrievingDashboard(dashboard);
    }

    /**
     * A sync is one pass. Any exception, from connecting, listing, downloading or saving, stops
     * the rest of it and goes to failedToDownloadDashboards. Files saved before the failure stay
     * saved, and no stale rows are deleted, because the delete pass comes after the download loop.
     */
    private void syncWithList(final DashboardManagerDelegate delegate) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    SharePointConnection connection = new SharePointConnection(ConfigurationManager.getRepositorySharePointTableObject());
                    // Holds the unique ids seen in this listing. It is filled completely before
                    // the delete pass so that pass can tell which stored rows are gone.
                    Set<String> listed = new HashSet<>();
                    for (SharepointItemWrapper wrapper : connection.getDashboards()) {
                        RPRepositoryElementMetadata metadata = metadataForItem(wrapper.item);
                        listed.add(metadata.id);

                        DashboardTableObject stored = DashboardsSQLiteHelper.Dashboards(true).getForRemoteId(metadata.id);
                        // A file is downloaded when there is no row yet, when the row has no
                        // version, or when the versions differ by string equality. For example, a
                        // stored "2" against a listed "3" downloads again, while equal strings
                        // skip the item.
                        if (stored == null || stored.version == null || !stored.version.equals(metadata.version)) {
                            InputStream stream = connection.downloadItem(wrapper.item);
                            try {
                                // The metadata's id becomes the row's remote id, which later syncs
                                // match against. The final true mirrors isShared, so the file goes
                                // into the shared tables.
                                DashboardFileManager.saveDashboard(App.getContext(), IOUtils.toByteArray(stream), metadata, wrapper.parentFolder, true);
                            } finally {
                                // The stream is closed in finally, so a failed read or save still
                                // releases it before the exception reaches the catch.
                                stream.close();
                            }
                        }
                    }
                    for (DashboardTableObject stored : DashboardsSQLiteHelper.Dashboards(true).getAll()) {
                        // Rows with an empty remote id did not come from a listing and are kept.
                        // This pass only runs once the whole listing has succeeded.
                        if (!stored.remoteId.isEmpty() && !listed.contains(stored.remoteId)) {
                            DashboardFileManager.deleteDashboard(stored, true);
                        }
                    }

                    // Both outcomes are posted to the main thread, so the delegate is never called
                    // from the background thread.
                    ThreadHelper.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            delegate.finishedProcessingChanges(SharepointDashboardManager.this);
                        }
                    });
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    ThreadHelper.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            delegate.failedToDownloadDashboards(ex);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the same metadata a repository listing would give, so DashboardFileManager can store
     * list items like server files. Every item is typed as a file. Permissions come from the
     * configuration's read-only flag rather than from SharePoint: read-only gives "Read", anything
     * else "Modify".
     */
    private static RPRepositoryElementMetadata metadataForItem(Item item) {
        RPRepositoryElementMetadata metadata = new RPRepositoryElementMetadata();
        metadata.id = item.getUniqueId();
        metadata.name = item.getFileName();
        metadata.type = RPRepositoryElementType.RPRepositoryElementTypeFile;
        metadata.version = item.getVersion();
        metadata.author = item.getCreatedBy();
        metadata.createdBy = item.getCreatedBy();
        metadata.modifiedOn = item.getModifiedDate();
        metadata.permissions = new PermissionSet(ConfigurationManager.RepositoryReadOnly() ? "Read" : "Modify");
        return metadata;
    }

    // The list is read directly, so there are no repository tasks for SharePoint.

    @Override
    public WebServiceBase<byte[]> getDownloadDashboardTask(String id, WebServiceBase.WebServiceResultDelegate<byte[]> callback) {
        return null;
    }

    @Override
    public WebServiceBase<RPRepositoryFolderContent> getRootFolderTask(WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback) {
        return null;
    }

    @Override
    public WebServiceBase<RPRepositoryFolderContent> getFolderTask(String folderId, WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback) {
        return null;
    }

    @Override
    public WebServiceBase<GetChangesTaskResultSet> getChangesTask(String modifiedSince, WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet> callback) {
        return null;
    }

    @Override
    public WebServiceBase<Boolean> deleteItemTask(String id, WebServiceBase.WebServiceResultDelegate<Boolean> callback) {
        return null;
    }
}
