/*
 * Keeps the device's dashboard and folder tables in step with a dashboard server, for one
 * repository per subclass (for example private or shared). Subclasses supply the server tasks and
 * flags, and this base class drives them. A full download clears local rows, fetches the server's
 * last-modified date, walks the root folder and downloads every dashboard. An incremental check
 * asks for changes since the stored date and counts down one pending item per changed folder or
 * dashboard. Progress and completion are reported through a delegate, and the stored date is
 * written only once all work ends.
 */
package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.QuickStateTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.DashboardTableHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.SqlTableHelpers.DashboardTagTableHelper;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.WebService.GetChangesTaskResultSet;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementState;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Unified.GetDashboardTask;
import com.lorvotor.reportplus.WebService.Unified.GetMetadataTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the repository-specific managers, whose abstract task factories decide which server
 * calls are made.
 */
public abstract class DashboardManagerBase {

    /**
     * Number of changed items from the last changes call still awaiting processing; every path in
     * processGetChanges decrements it once per item, and reaching zero finishes the run.
     */
    int _getChangesCounter;
    /**
     * Server last-modified date captured from a changes call and persisted only when processing
     * completes, so a later incremental check starts from it.
     */
    String _lastModifiedDate;

    /**
     * Builds the managers for the running app type: Pro gets a private and a shared manager, each
     * enterprise or Sharepoint type gets one, and any other type gets an empty list.
     */
    public static List<DashboardManagerBase> getDashboardManagers() {
        ArrayList<DashboardManagerBase> managers = new ArrayList<>();
        if(App.TYPE == App.ReportPlusAppType.Pro) {
            managers.add(new DashboardManager());
            managers.add(new SharedDashboardManager());
        } else if (App.TYPE == App.ReportPlusAppType.EnterpriseFromPro || App.TYPE == App.ReportPlusAppType.EnterpriseNative) {
            managers.add(new EnterpriseDashboardManager());
        } else if (App.TYPE == App.ReportPlusAppType.SharepointFromPro || App.TYPE == App.ReportPlusAppType.SharepointNative) {
            managers.add(new SharepointDashboardManager());
        }
        
        return managers;
    }

    public abstract boolean canDownloadDashboardsFromServer();
    public abstract boolean isShared();
    public abstract boolean needsSignInToShowDashboards();

    public abstract WebServiceBase<byte[]> getDownloadDashboardTask(String id, WebServiceBase.WebServiceResultDelegate<byte[]> callback);
    public abstract WebServiceBase<RPRepositoryFolderContent> getRootFolderTask(WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback);
    public abstract WebServiceBase<RPRepositoryFolderContent> getFolderTask(String folderId, WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback);
    public abstract WebServiceBase<GetChangesTaskResultSet> getChangesTask(String seriarlized, WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet> callback);
    public abstract WebServiceBase<Boolean> deleteItemTask(String id, WebServiceBase.WebServiceResultDelegate<Boolean> callback);

    /**
     * Returns the stored quick-state row for this repository, keyed "Shared" or "Local" by
     * isShared, so the two repositories keep separate dates.
     */
    public QuickStateTableObject getLastUpdate(){
        QuickStateTableObject lastUpdateObject;
        String lookupKey = isShared()? "Shared" : "Local";
        lastUpdateObject = DashboardsSQLiteHelper.QuickStateValues.get(lookupKey);

        // On first use a row is created with state -1; its value is not set here, so the returned
        // date can be unset until updateLastUpdateString runs.
        if (lastUpdateObject == null) {
            lastUpdateObject = new QuickStateTableObject();
            lastUpdateObject.lookupKey = lookupKey;
            lastUpdateObject.state = -1;

            DashboardsSQLiteHelper.QuickStateValues.add(lastUpdateObject);
            // Re-read after adding so the caller holds the instance the store returns, which
            // updateLastUpdateString later passes to update.
            lastUpdateObject = DashboardsSQLiteHelper.QuickStateValues.get(lookupKey);
        }
        return lastUpdateObject;
    }

    public void updateLastUpdateString(String date) {
        QuickStateTableObject q = getLastUpdate();
        q.value = date;

        DashboardsSQLiteHelper.QuickStateValues.update(q);
    }

    public String getLastUpdateDate() {
        QuickStateTableObject q = getLastUpdate();
        return q.value;
    }

    public void getDashboardsFromServer(DashboardManagerDelegate delegate) {
        getInitialListOfDashboards(delegate);
    }

    /**
     * Incremental sync: sends the stored date to the subclass changes task; a subclass that
     * returns null makes this a no-op with no delegate callback.
     */
    public void checkForUpdatesOnServer(DashboardManagerDelegate delegate) {
        WebServiceBase<GetChangesTaskResultSet> getChangesTask = getChangesTask(getLastUpdateDate(), getChangesCallback(delegate));
        if(getChangesTask != null) getChangesTask.execute();
    }

    /**
     * Runs a task only when one exists and the user is logged in to Pro; otherwise it returns
     * silently and no callback of the task fires.
     */
    public void executeTask(WebServiceBase task) {
        if(task == null || !App.isLoggedInToPro()) return;

        task.execute();
    }

    /**
     * Shows the downloading message, then deletes the current user's dashboard and folder rows for
     * this repository, so a following full download starts from empty tables.
     */
    public void startDownloadProgress(DashboardManagerDelegate delegate) {
        String text = StyleSettingsHelper.resolveStringFromResourceId(R.string.downloadingDashboards);
        delegate.loading(this, text);

        purgeRemoteDashboards();
    }

    /**
     * Full download chain: purge local rows, run the changes task only to capture the server's
     * last-modified date, then run the root folder task whose callback lists and downloads every
     * dashboard.
     */
    public void getInitialListOfDashboards(final DashboardManagerDelegate delegate) {
        if (canDownloadDashboardsFromServer()) {
            startDownloadProgress(delegate);
           // Built before the changes task so the changes callback can start it once the date is
           // known.
           final WebServiceBase<RPRepositoryFolderContent> rootFolderTask = getRootFolderTask(getRootFolderCallback(delegate));
            // Only the server date is read from this result; the folder listing comes from the
            // root folder task.
            WebServiceBase<GetChangesTaskResultSet> getChangesTask = getChangesTask("", new WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet>() {
                @Override
                public void onWebServiceCompleted(GetChangesTaskResultSet relayObject) {
                    _lastModifiedDate = relayObject.getLastModifiedServerDate();
                    executeTask(rootFolderTask);
                }

                @Override
                public void onWebServiceFailed(Exception ex) {
                    // Because the purge already ran, a failure here leaves this repository's local
                    // tables empty.
                    Analytics.sendAnalyticException("DashboardManagerBase", "getInitialListOfDashboards", "onWebServiceFailed: " + ex.getLocalizedMessage());
                    ex.printStackTrace();
                    PopupHelper.closeAppPopups();
                    delegate.failedToDownloadDashboards(ex);
                }
            });
            executeTask(getChangesTask);
        }
    }

    /**
     * Handles the root folder listing: DashboardListDownloader walks it, asking for folder tasks
     * through getFolderTask, and the resulting dashboard links are handed to DashboardDownloader.
     */
    public WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> getRootFolderCallback(final DashboardManagerDelegate delegate) {
        return new WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent>() {
            @Override
            public void onWebServiceCompleted(RPRepositoryFolderContent webServiceResult) {
                DashboardListDownloader.fetchListOfDashboards(webServiceResult, null, isShared(), new DashboardListDownloader.DashboardListDownloaderDelegate() {
                    @Override
                    public void dashboardsRetrieved(List<RPRepositoryElementMetadata> links, List<RPRepositoryElementMetadata> tags) {
                        // With no dashboards there is nothing to download, so the date is stored
                        // and completion reported at once.
                        if (links.size() == 0) {
                            // Stores the date captured by the changes call in
                            // getInitialListOfDashboards, so the next checkForUpdatesOnServer asks
                            // only for later changes.
                            updateLastUpdateString(_lastModifiedDate);
                            delegate.finishedProcessingChanges(DashboardManagerBase.this);
                        } else {
                            // Both steps route their progress text to the same delegate.loading,
                            // and download tasks come from the subclass factory.
                            DashboardDownloader.downloadDashboards(links, isShared(), new DashboardDownloader.DashboardDownloaderDelegate() {
                                @Override
                                public void finishedDownloading() {
                                    updateLastUpdateString(_lastModifiedDate);
                                    delegate.finishedProcessingChanges(DashboardManagerBase.this);
                                }

                                @Override
                                public void updateProgress(String msg) {
                                    delegate.loading(DashboardManagerBase.this, msg);
                                }

                                @Override
                                public WebServiceBase<byte[]> requestDownloadDashboardTask(String id, WebServiceBase.WebServiceResultDelegate<byte[]> callback) {
                                    return getDownloadDashboardTask(id, callback);
                                }
                            });
                        }
                    }

                    @Override
                    public void updateProgress(String msg) {
                        delegate.loading(DashboardManagerBase.this, msg);
                    }

                    @Override
                    public WebServiceBase<RPRepositoryFolderContent> requestFolderContentTask(String id, WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback) {
                        return getFolderTask(id, callback);
                    }
                });
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                delegate.failedToDownloadDashboards(ex);

                Analytics.sendAnalyticException("DashboardManagerBase", "getRootFolderCallback", "onWebServiceFailed: " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
        };
    }

    /**
     * Handles an incremental changes response by sizing the pending counter and starting per-item
     * processing.
     */
    public WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet> getChangesCallback(final DashboardManagerDelegate delegate) {
        return new WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet>() {
            @Override
            public void onWebServiceCompleted(GetChangesTaskResultSet relayObject) {

                // A logout while the request was in flight drops the result without notifying the
                // delegate.
                if (!App.isLoggedInToPro()) return;

                RPRepositoryFolderContent foldersAndDashboards = relayObject.getResult();
                // The counter must be set before processGetChanges, because folder items decrement
                // it synchronously inside that loop; for example 2 folders and 3 dashboards start
                // it at 5.
                _getChangesCounter = foldersAndDashboards.folders.size() + foldersAndDashboards.dashboards.size();
                _lastModifiedDate = relayObject.getLastModifiedServerDate();

                // With no changes the stored date is not updated; only runs that process items
                // reach updateLastUpdateString.
                if (_getChangesCounter > 0) {
                    processGetChanges(foldersAndDashboards, delegate);
                } else {
                    delegate.finishedProcessingChanges(DashboardManagerBase.this);
                }
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                Analytics.sendAnalyticException("DashboardManagerBase", "getChangesCallback", "onWebServiceFailed: " + ex.getLocalizedMessage());
                ex.printStackTrace();
                delegate.failedToDownloadDashboards(ex);
            }
        };
    }

    /**
     * Routes each changed item to its handler; folders are handled before dashboards so added
     * dashboards can resolve their parent folder by remote id.
     */
    public void processGetChanges(RPRepositoryFolderContent foldersAndDashboards, DashboardManagerDelegate delegate) {
        for (RPRepositoryElementMetadata f : foldersAndDashboards.folders) {
            DashboardFolderTableObject folder = DashboardsSQLiteHelper.Folders(isShared()).getForRemoteId(f.id);
            // A deletion for an item not stored locally still consumes its counter slot, so the
            // count can reach zero.
            if (f.state == RPRepositoryElementState.RPRepositoryElementStateDeleted) {
                if (folder != null) {
                    deletePendingFolder(folder, delegate);
                } else {
                    _getChangesCounter--;
                    checkChangedDashboardProgress(delegate);
                }
                continue;
            }
            if (folder == null) {
                // The local folder is null on this branch, so addPendingFolder creates the folder
                // from the server metadata alone.
                addPendingFolder(folder, f, delegate);
            } else {
                modifyPendingFolder(folder, f, delegate);
            }
        }

        for (RPRepositoryElementMetadata d : foldersAndDashboards.dashboards) {
            DashboardTableObject dashboard = DashboardsSQLiteHelper.Dashboards(isShared()).getForRemoteId(d.id);
            if (d.state == RPRepositoryElementState.RPRepositoryElementStateDeleted) {
                if (dashboard != null) {
                    deletePendingDashboard(dashboard, delegate);
                } else {
                    _getChangesCounter--;
                    checkChangedDashboardProgress(delegate);
                }
                continue;
            }
            // Dashboard work is asynchronous: the counter drops only when each download succeeds
            // or fails, so with 2 folders and 3 dashboards it reaches 3 after this loop and
            // finishes on the last download callback.
            if (dashboard == null) {
                addPendingDashboard(d, delegate);
            } else {
                // Modified
                DashboardFileManager.deleteDashboard(dashboard, isShared());
                // A modified dashboard is removed locally and downloaded again, the same steps as
                // modifyPendingDashboard.
                addPendingDashboard(d, delegate);
            }
        }
    }

    public WebServiceBase.WebServiceResultDelegate<Boolean> deleteItemCallback() {
        return new WebServiceBase.WebServiceResultDelegate<Boolean>() {
            @Override
            public void onWebServiceCompleted(Boolean relayObject) {

            }

            @Override
            public void onWebServiceFailed(Exception ex) {

            }
        };
    }

    /**
     * Completion check called after every decrement: at zero the captured server date is stored
     * and completion reported, so it fires once per run when the count starts above zero.
     */
    public void checkChangedDashboardProgress(DashboardManagerDelegate delegate) {
        if (_getChangesCounter == 0) {
            updateLastUpdateString(_lastModifiedDate);
            delegate.finishedProcessingChanges(this);
        }
    }

    /**
     * Downloads one dashboard and saves it against its local parent folder; success and failure
     * both decrement the counter, so one failed download cannot stall the run.
     */
    public void addPendingDashboard(final RPRepositoryElementMetadata dashboard, final DashboardManagerDelegate delegate) {
        WebServiceBase<byte[]> downloadTask = getDownloadDashboardTask(dashboard.id, new WebServiceBase.WebServiceResultDelegate<byte[]>() {
            @Override
            public void onWebServiceCompleted(final byte[] dashboardResult) {
                // File and database work runs in the background, then the counter update moves to
                // the main thread.
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final DashboardFolderTableObject parentFolder = DashboardsSQLiteHelper.Folders(isShared()).getForRemoteId(dashboard.parentId);
                        // A parent folder not found locally saves the dashboard with an empty
                        // parent id.
                        String parentId = parentFolder != null? parentFolder.id : "";
                        DashboardFileManager.saveDashboard(App.getContext(), dashboardResult, dashboard, parentId, isShared());

                        ThreadHelper.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                _getChangesCounter--;
                                checkChangedDashboardProgress(delegate);
                            }
                        });
                    }
                });
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                _getChangesCounter--;
                checkChangedDashboardProgress(delegate);
            }
        });

        downloadTask.execute();
    }

    /**
     * Refreshes one stored dashboard: fetches its server metadata, returns the local copy if
     * versions match, else downloads, saves and returns the freshly stored row.
     */
    public void getLatestDashboard(final DashboardTableObject dashboard, final GetLatestDashboardDelegate delegate) {
        final String dashboardId = UserProfile.getDashboardID(dashboard);
        delegate.loading(StyleSettingsHelper.resolveStringFromResourceId(R.string.checkingForLatest));

        // Builds GetMetadataTask and GetDashboardTask directly rather than through the subclass
        // task factories.
        GetMetadataTask metadataTask = new GetMetadataTask(dashboardId, new WebServiceBase.WebServiceResultDelegate<RPRepositoryElementMetadata>() {
            @Override
            public void onWebServiceCompleted(final RPRepositoryElementMetadata result) {
                // A local version of null never matches, so such dashboards are always downloaded
                // again.
                if(dashboard.version != null && dashboard.version.equals(result.version)) {
                    delegate.finishedRetrievingDashboard(dashboard);
                    return;
                }

                delegate.loading(StyleSettingsHelper.resolveStringFromResourceId(R.string.downloadingLatest));

                GetDashboardTask dashboardTask = new GetDashboardTask(dashboardId, new WebServiceBase.WebServiceResultDelegate<byte[]>() {
                    @Override
                    public void onWebServiceCompleted(byte[] resultData) {
                        final DashboardFolderTableObject parentFolder = DashboardsSQLiteHelper.Folders(isShared()).getForRemoteId(result.parentId);
                        String parentId = parentFolder != null? parentFolder.id : "";
                        DashboardFileManager.saveDashboard(App.getContext(), resultData, result, parentId, isShared());

                        // Re-read by remote id so the delegate gets the row written by
                        // saveDashboard rather than the stale object passed in.
                        DashboardTableObject latest = DashboardsSQLiteHelper.Dashboards(isShared()).getForRemoteId(dashboardId);
                        delegate.finishedRetrievingDashboard(latest);
                    }

                    @Override
                    public void onWebServiceFailed(Exception ex) {
                        delegate.failedToDownloadDashboard(ex);
                    }
                });

                dashboardTask.execute();
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                ex.printStackTrace();
                delegate.failedToDownloadDashboard(ex);
            }
        });

        metadataTask.execute();
    }

    /**
     * Replaces a dashboard by deleting the local copy and downloading it again; the counter drops
     * when the download finishes.
     */
    public void modifyPendingDashboard(DashboardTableObject dto, RPRepositoryElementMetadata dashboard, DashboardManagerDelegate delegate) {
        DashboardFileManager.deleteDashboard(dto, isShared());
        addPendingDashboard(dashboard, delegate);
    }

    /**
     * Local deletion is synchronous, so the counter drops at once.
     */
    public void deletePendingDashboard(DashboardTableObject dto, DashboardManagerDelegate delegate) {
        DashboardFileManager.deleteDashboard(dto, isShared());
        _getChangesCounter--;
        checkChangedDashboardProgress(delegate);
    }

    /**
     * Creates the folder from server metadata, with its parent resolved through
     * DashboardListDownloader; the local folder argument is not read.
     */
    public void addPendingFolder(DashboardFolderTableObject dfto, RPRepositoryElementMetadata folder, DashboardManagerDelegate delegate) {
        DashboardFolderTableObject.createFolder(folder.tag, folder.name, isShared(), DashboardListDownloader.getParentIdForParentFolder(isShared(), folder), folder.isShared);

        _getChangesCounter--;
        checkChangedDashboardProgress(delegate);
    }

    /**
     * Only the title is synced; the row is written only when the server name differs.
     */
    public void modifyPendingFolder(DashboardFolderTableObject folder, RPRepositoryElementMetadata f, DashboardManagerDelegate delegate) {
        if (!folder.title.equals(f.name)) {
            folder.title = f.name;
            DashboardsSQLiteHelper.Folders(isShared()).update(folder);
        }
        _getChangesCounter--;
        checkChangedDashboardProgress(delegate);
    }


    /**
     * Removes a folder, the dashboards that match its local id, then every descendant folder found
     * through parentLocalId.
     */
    public void deletePendingFolder(DashboardFolderTableObject dashboardFolderTableObject, DashboardManagerDelegate delegate) {
        DashboardsSQLiteHelper.Folders(isShared()).delete(dashboardFolderTableObject);

        DashboardTableHelper dashboards = DashboardsSQLiteHelper.Dashboards(isShared());
        ArrayList<DashboardTableObject> dashboardModels = dashboards.getAll();
        for (DashboardTableObject model : dashboardModels) {
            if (model.matchesTag(dashboardFolderTableObject.id)) {
                dashboards.delete(model);
            }
        }

        // Descendants are found by local id, which stays readable after the folder row itself was
        // deleted above.
        ArrayList<DashboardFolderTableObject> tagsToRemove = findWhichTagsToRemove(dashboardFolderTableObject.id);
        for (DashboardFolderTableObject tagToRemove : tagsToRemove) {
            DashboardsSQLiteHelper.Folders(isShared()).delete(tagToRemove);
        }

        _getChangesCounter--;
        checkChangedDashboardProgress(delegate);
    }

    /**
     * Depth-first collection of all folders below localId, compared case-insensitively; for a
     * chain A, B, C with A as localId it returns B then C.
     */
    private ArrayList<DashboardFolderTableObject> findWhichTagsToRemove(String localId){
        DashboardTagTableHelper tagTableHelper = DashboardsSQLiteHelper.Folders(isShared());
        ArrayList<DashboardFolderTableObject> tags = tagTableHelper.getAll();
        ArrayList<DashboardFolderTableObject> removedTags = new ArrayList<>();

        for (DashboardFolderTableObject tag : tags) {
            if(tag.parentLocalId != null && tag.parentLocalId.equalsIgnoreCase(localId)){
                removedTags.add(tag);

                ArrayList<DashboardFolderTableObject> childrenTagsToBeRemoved = findWhichTagsToRemove(tag.id);
                removedTags.addAll(childrenTagsToBeRemoved);
            }
        }

        return removedTags;
    }

    /**
     * Deletes only rows of the current user for this repository.
     */
    public void purgeRemoteDashboards() {
        DashboardsSQLiteHelper.Dashboards(isShared()).deleteAllForCurrentUser();
        DashboardsSQLiteHelper.Folders(isShared()).deleteAllForCurrentUser();
    }

    /**
     * Callback for getLatestDashboard; loading may be called twice, once while checking and once
     * while downloading.
     */
    public interface GetLatestDashboardDelegate {
        void loading(String msg);
        void finishedRetrievingDashboard(DashboardTableObject latest);
        void failedToDownloadDashboard(Exception e);
    }

    /**
     * Callback for sync runs; source identifies the manager, so one listener can serve all
     * managers from getDashboardManagers.
     */
    public interface DashboardManagerDelegate {
        void loading(DashboardManagerBase source, String msg);
        void finishedProcessingChanges(DashboardManagerBase source);
        void failedToDownloadDashboards(Exception e);
    }
}
