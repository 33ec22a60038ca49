/*
 * Brings the offline copy of one named list up to date with the server. performListSync loads the
 * stored list, makes sure its full metadata is stored and reads its sync state. It then either
 * resumes a paged full sync or asks for the changes since the saved token. If the server reports
 * list metadata or asks for a full sync, the stored sync is reset, metadata is reloaded and a full
 * sync starts over. Any false step or caught exception ends the sync with false.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManagerContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;

public final class GetChangesSinceTokenTask implements Runnable, ServiceContext.CancellableTask {

    private static final String LOG_TAG = GetChangesSinceTokenTask.class.getSimpleName();

    private DataAdapter dataAdapter;
    private SharePointServiceClient serviceClient;
    private DataManagerContext dataManagerContext;
    private String listName;
    private List list;
    private GetChangesSinceTokenTask.Callback callback;

    public GetChangesSinceTokenTask(DataAdapter dataAdapter, SharePointServiceClient serviceClient,
                                    String listName, GetChangesSinceTokenTask.Callback callback) {
        // An online context shared by every service call here, so cancel() reaches whichever
        // request uses it.
        this.dataManagerContext = DataManagerContext.onlineContext();
        this.dataAdapter = dataAdapter;
        this.serviceClient = serviceClient;
        this.listName = listName;
        this.callback = callback;
    }

    public void run() {
        this.callback.getChangesSinceTokenStarted(this.listName);
        boolean res = this.performListSync();
        // this.list is null when the list was not found, or is the freshly loaded list when
        // metadata was reloaded.
        this.callback.getChangesSinceTokenFinished(this.listName, res, this.list);
    }

    /**
     * Saves one page: changed items, deleted items, change token and next-page token, with the
     * last flag false. The adapter's result decides whether syncing goes on.
     */
    private boolean processResponse(List list, GetListItemsSinceTokenResponse response) throws DataAdapterException {
        return this.dataAdapter.saveListOfflineItems(list, response.getItems(),
                response.getDeletedItems(), response.getChangeToken(), response.getNextPage(), false);
    }

    /**
     * Recurses once per page, sending a request with no change token and the given page token, and
     * saving each page before asking for the next. For pages P1 and P2, where P2 has no next page,
     * it makes two requests and returns true. normalListSync passes null to start over.
     */
    private boolean fullListSync(String nextToken) throws ServiceException, DataAdapterException {

        GetListItemsSinceTokenRequest request = GetListItemsSinceTokenRequest.Builder.
                newWithList(this.list, (String) null, nextToken).build();
        GetListItemsSinceTokenResponse response = this.serviceClient.getListItemsSinceToken(request,
                this.dataManagerContext);
        boolean result = this.processResponse(this.list, response);
        if (!result) {
            return false;
        } else {
            return response.getNextPage() != null ? this.fullListSync(response.getNextPage()) : true;
        }
    }

    private boolean normalListSync(String syncToken) throws ServiceException, DataAdapterException {

        GetListItemsSinceTokenRequest request = GetListItemsSinceTokenRequest.Builder.
                newWithList(this.list, syncToken, (String) null).build();
        GetListItemsSinceTokenResponse response = this.serviceClient.getListItemsSinceToken(request,
                this.dataManagerContext);
        // A plain delta is saved directly, and its next-page token is stored but not followed
        // here. Otherwise the code resets the sync state, forces a metadata reload and then runs a
        // full sync from null, and the && chain stops at the first false.
        return !response.getHasListMetadata() && !response.needsFullSync() ? this.processResponse(this.list, response) :
                this.dataAdapter.resetListSync(this.list.getName()) && this.loadAndSaveFullList(true) ?
                        this.fullListSync((String) null) : false;
    }

    private boolean loadAndSaveFullList(boolean forceUpdate) {
        // Stored metadata that is already complete is reused unless forceUpdate is set.
        if (this.list.isAllMetadataLoaded() && !forceUpdate) {
            return true;
        } else {
            List fullList;
            try {
                fullList = this.serviceClient.loadAllListMetadata(this.list.getWeb(), this.list.getName(),
                        this.dataManagerContext);
                if (fullList == null) {
                    return false;
                }
            } catch (ServiceException e) {
                return false;
            }
            // The list is replaced before saving, so a failed save still leaves the new list in
            // this.list and in the callback.
            this.list = fullList;
            boolean result = this.dataAdapter.saveList(this.list);
            return !result ? false : true;
        }
    }

    private boolean performListSync() {
        boolean result = false;
        this.list = this.dataAdapter.getList(this.listName);
        if (this.list == null) {
            return result;
        } else if (!this.loadAndSaveFullList(false)) {
            return result;
        } else {
            try {
                ListSyncState syncState = this.dataAdapter.getListSyncState(this.list.getName());
                if (syncState == null) {
                    return result;
                }

                // A null sync date selects the full sync, resuming at the saved next-page token.
                // Otherwise only the changes since the saved sync token are requested.
                if (syncState.getSyncDate() == null) {
                    result = this.fullListSync(syncState.getNextPage());
                } else {
                    result = this.normalListSync(syncState.getSyncToken());
                }
            } catch (ServiceException | DataAdapterException ignored) {
            }
            return result;
        }
    }

    /**
     * Marks the shared context cancelled, and what an in-flight call does with that is up to the
     * service client.
     */
    public void cancel() {
        this.dataManagerContext.cancel();
    }

    public interface Callback {
        void getChangesSinceTokenStarted(String listName);

        void getChangesSinceTokenFinished(String listName, boolean result, List list);
    }
}
