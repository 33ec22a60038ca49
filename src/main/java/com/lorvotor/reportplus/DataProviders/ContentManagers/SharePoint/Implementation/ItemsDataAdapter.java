/*
 * Declares the store for items of lists kept offline, going only by its signatures: saving a batch
 * of items together with deletions, reading one item or a page of items for a request, dropping
 * the item tables of one list or a whole web, and reading and setting per-item download flags.
 * Lists are passed either as List objects or by their row id.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DeletedItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.OfflineListDownloadStatusDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

/**
 * Stores the items of lists kept offline, one table per list, with their download flags.
 */
public interface ItemsDataAdapter {
    /**
     * Takes the items to store and the deleted items in one call, along with the mustReset flag;
     * failures surface as DataAdapterException.
     */
    void saveListItems(List list, java.util.List<Item> itemsToSave, java.util.List<DeletedItem> itemsToDelete, boolean mustReset) throws DataAdapterException;
    Item getOfflineItem(List list, String itemId);
    GetListItemsResponse getListOfflineItems(GetListItemsRequest request) throws DataAdapterException;
    void deleteListItemsTablesForWeb(Web web);
    void deleteListItemsTable(int listRowId);
    /**
     * The flag calls from here on address an item by the pair of list row id and item unique id.
     */
    boolean updateListItemDownloadFlags(int listRowId, String itemUniqueId, boolean value);
    void resetListItemsDownloadFlags(int listRowId) throws DataAdapterException;
    OfflineListDownloadStatusDTO getDownloadStatusSummary(List list);
    boolean itemDownloadError(int listRowId, String itemUniqueId);
    boolean itemMustDownload(int listRowId, String itemUniqueId);
}
