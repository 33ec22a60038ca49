/*
 * Downloads, one at a time, the files of a list that are pending offline sync. run first clears
 * the list's recorded download errors, then pages through the data adapter's pending items to
 * collect their IDs. It then hands each non-folder item to the DataManager under one shared
 * DataManagerContext, whose cancelled flag is checked before each item. The callback gets the list
 * name when run ends, whether the work completed, was cancelled or stopped early.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.FieldRefElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.OrderByElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManagerContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

import java.util.ArrayList;
import java.util.HashSet;

public final class DownloadLibraryDocumentsTask implements Runnable, ServiceContext.CancellableTask {

    private static final String LOG_TAG = DownloadLibraryDocumentsTask.class.getSimpleName();

    /**
     * One context for the whole task, passed to every download call, so cancel() reaches whichever
     * download uses it and stops the loop before the next item.
     */
    private DataManagerContext dataManagerContext = new DataManagerContext();
    private DataAdapter dataAdapter;
    private List list;
    private Callback callback;

    public DownloadLibraryDocumentsTask(DataAdapter dataAdapter, List list, Callback callback) {
        this.dataAdapter = dataAdapter;
        this.list = list;
        this.callback = callback;
    }

    public void cancel() {
        this.dataManagerContext.cancel();
    }

    public void run() {
        this.performListDocumentsSync();
        // Runs even when the sync returned early on a DataAdapterException, so listeners hear of
        // completion unless an unchecked exception escapes.
        this.callback.documentsDownloadFinished(this.list.getName());
    }

    /**
     * Builds a one-field sort on FileSizeDisplay with the flag true. getAllFilesToDownload
     * attaches it to its request, so it sets the order in which IDs are collected and therefore
     * downloaded.
     */
    private OrderByElement getLibraryOrderByFileSizeAsc() {

        OrderByElement orderBy = new OrderByElement();
        orderBy.addFieldRef(new FieldRefElement("FileSizeDisplay", true));
        return orderBy;
    }

    private void performListDocumentsSync() {
        java.util.List<String> itemsToSyncFiles;

        // An error while resetting or listing ends the sync with nothing downloaded, and no
        // partial ID list is used.
        try {
            this.dataAdapter.resetListItemsDownloadErrors(this.list);
            itemsToSyncFiles = this.getFilesToDownload();
        } catch (DataAdapterException e) {
            return;
        }

        DataManager dm = ServiceLocator.getDataManager();
        for (String itemId : itemsToSyncFiles) {
            // Checked before each item, so cancelling or losing the connection stops the loop
            // after the current download.
            if (this.dataManagerContext.isCancelled() || !ServiceLocator.getNetworkManager().isConnectionEnabled()) {
                break;
            }
            // Each item is re-read from offline storage, and an ID that no longer resolves, or
            // that names a folder, is skipped.
            Item offlineItem = this.dataAdapter.getOfflineItem(this.list, itemId);
            if (offlineItem != null && !offlineItem.isFolder()) {
                // A failed download is swallowed so the remaining items still get their turn.
                try {
                    dm.download(offlineItem, this.dataManagerContext);
                } catch (DataManagerException ignored) {
                }
            }
        }
    }

    private java.util.List<String> getFilesToDownload() throws DataAdapterException {
        return this.getAllFilesToDownload();
    }

    private java.util.List<String> getAllFilesToDownload() throws DataAdapterException {

        // All pages are fetched with the same request object, and only its paging token changes.
        // For pages returning tokens "a", "b" and then null, three calls are made and all IDs are
        // appended in page order.
        ArrayList<String> fullListOfItemsToDownload = new ArrayList();
        GetListItemsRequest listItemsRequest = GetListItemsRequest.Builder.newWithList(this.list).recursiveAll().
                filterByPendingDocumentsToSync().build();
        listItemsRequest.setOrderBy(this.getLibraryOrderByFileSizeAsc());
        while (true) {
            GetListItemsResponse response = this.dataAdapter.getListOfflineItems(listItemsRequest);
            // A null response ends paging as if it were the last page.
            if (response == null) {
                break;
            }
            this.addAllItemsIds(fullListOfItemsToDownload, response);
            String nextToken = response.getPagingToken();
            if (nextToken == null) {
                break;
            }
            listItemsRequest.setPagingToken(nextToken);
        }
        return fullListOfItemsToDownload;
    }

    /**
     * Appends the IDs of a page's items in page order, with no duplicate check.
     */
    public void addAllItemsIds(ArrayList<String> itemsToDownload, GetListItemsResponse page) {
        java.util.List<Item> items = page.getItems();
        for (Item item : items) {
            itemsToDownload.add(item.getID());
        }
    }

    private void recursivelyAddItemsToDownload(GetListItemsRequest request, ArrayList<String> itemsToDownload)
            throws DataAdapterException {
        GetListItemsResponse page = this.dataAdapter.getListOfflineItems(request);
        if (page != null) {
            this.addAllItemsIds(itemsToDownload, page);
            java.util.List<Item> items = page.getItems();
            for (Item subItem : items) {
                if (subItem.isFolder()) {
                    request.setFolderItem(subItem);
                    this.recursivelyAddItemsToDownload(request, itemsToDownload);
                }
            }
        }
    }

    private void addMissingItemsAtTheEnd(ArrayList<String> itemsToDownload) throws DataAdapterException {
        HashSet<String> itemsSet = new HashSet(itemsToDownload);
        java.util.List<String> allFiles = this.getAllFilesToDownload();

        for (String id : allFiles) {
            if (!itemsSet.contains(id)) {
                itemsToDownload.add(id);
            }
        }
    }

    /**
     * Receives the list name once the task's run ends.
     */
    public interface Callback {
        void documentsDownloadFinished(String listName);
    }
}
