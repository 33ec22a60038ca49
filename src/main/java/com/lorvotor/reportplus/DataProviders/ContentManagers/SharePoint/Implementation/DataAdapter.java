package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.database.Cursor;
import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DeletedItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentWeb;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

import java.io.File;
import java.net.URI;
import java.util.Map;

/**
 * Storage contract for sites, accounts, webs, lists, cached items and pending updates. In this
 * file List is the model List, and java.util.List is spelled out wherever a collection is meant.
 */
public interface DataAdapter {

    /**
     * One overload is scoped to a web, the other looks the list up by id alone.
     */
    List getList(Web web, String listId);

    List getList(String listId);

    boolean resetListSync(String listId);

    Web getRootWeb(Site webApplication);

    Web getWeb(String webUrl);

    java.util.List<Account> getAccountCollection();

    java.util.List<List> getListCollection(Web web);

    Item getListCacheItem(List list, String listItemId);

    /**
     * Same as the single-argument overload, but also takes a freshItem alongside the cached items.
     */
    java.util.List<ItemDTO> getListCacheItems(String listId, Item freshItem);

    java.util.List<ItemDTO> getListCacheItems(String listId);

    Item getOfflineItem(List list, String listItemId);

    ItemPendingUpdate getItemPendingUpdate(String listItemId, List list)
            throws DataAdapterException;

    /**
     * Variant of getItemPendingUpdate for a record that is also locked for edit.
     * unlockItemPendingUpdate releases it by id.
     */
    ItemPendingUpdate getItemPendingUpdateLockedForEdit(String listItemId, List list)
            throws DataAdapterException;

    /**
     * Inserts a new document pending upload record
     *
     * @param documentPendingUpdate the item that describes the document to be uploaded in the server
     * @param body                  the temp file that contains the document binary
     * @param updateContentType     indicates if the contentType property should be updated
     *
     * @throws DataAdapterException when an error occurs while adding the {@code documentPendingUpdate}
     */
    void insertDocumentPendingUpdate(DocumentPendingUpdate documentPendingUpdate,
                                     File body,
                                     boolean updateContentType)
            throws DataAdapterException;

    /**
     * Here the body is a String, while insertDocumentPendingUpdate takes the body as a temp File.
     */
    PendingUpdate addDocument(List list, String webListFolderPath, String fileName, String contentType, String body)
            throws DataAdapterException;

    PendingUpdate addItem(String webListId, String itemTitle, String contentType, Map<String, Object> itemData);

    /**
     * pendingInsertId is the int id of a pending update, the same id type as getPendingUpdate.
     */
    void editItem(int pendingInsertId, Map<String, Object> bodyContent);

    /**
     * Transforms a pending add document update to a pending edit update
     *
     * @param existentDocument the already existent document
     * @param pendingUpdate    the pending add update that needs to be transformed
     *
     * @return a pending edit update
     *
     * @throws DataAdapterException when an error occurs
     */
    PendingUpdate transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate, Item existentDocument)
            throws DataAdapterException;

    /**
     * Gets the pending updates (pending insert, pending edit or pending delete) that belong to the {@code list}
     *
     * @param list the list that owns the pending updates
     *
     * @return a collection of {@link PendingUpdate} for the {@code list} or an empty collection if none were
     * found.
     */
    java.util.List<PendingUpdate> getPendingUpdatesForList(List list);

    ListSyncState getListSyncState(String webListId);

    boolean enableListSync(String webListId);

    boolean disableListSync(List list);

    java.util.List<List> getListsWithOfflineSupport();

    /**
     * Gets a list of all pending updates in the current device
     *
     * @return a collection of pending updates
     */
    java.util.List<PendingUpdate> getPendingUpdates();

    PendingUpdate getPendingUpdate(int pendingUpdateId);

    void updateSite(Site site);

    java.util.List<Site> getSiteCollection();

    void deleteSite(int siteId);

    boolean existsSite(int siteId);

    void insertSite(Site site);

    Site getSite(URI url);

    Site getSite(int siteId);

    void deletePreConfiguredAccounts(Account account);

    void insertAccount(Account account);

    void updateAccount(Account account);

    Account getAccountWithId(int accountId);

    Account getAccountWithAlias(String alias);

    Account getDefaultAccount();

    java.util.List<DocumentPendingUpdate> getDocumentPendingUpdateItems();

    boolean saveList(List list);

    void saveListCollection(Web web, java.util.List<List> listCollection)
            throws DataAdapterException;

    /**
     * changeToken, position and isComplete are stored together with the items and deletions of one
     * batch.
     */
    boolean saveListOfflineItems(List list, java.util.List<Item> items, java.util.List<DeletedItem> deletedItems,
                                 String changeToken, String position, boolean isComplete)
            throws DataAdapterException;

    DocumentMetadata getDocumentMetadata(String filePath);

    void saveWeb(Web requester, Site valueForWebURL)
            throws DataAdapterException;

    void saveWebCollection(Web web, java.util.List<Web> webCollection)
            throws DataAdapterException;

    void saveRootWeb(Web rootWeb, Site site)
            throws DataAdapterException;

    java.util.List<Web> getWebCollection(Web web);

    void saveListCacheItems(List list, java.util.List<Item> items);

    void saveListCacheItems(List list, java.util.List<Item> items, Item freshItem);

    void markWebAsRecent(Web web);

    /**
     * Gets the path of an already downloaded document
     *
     * @param sourceItem the content uri of the document
     *
     * @return a String representing the local path of the download document. Can be {@code null} if the download
     * process has not finished yet
     */
    String getCachedDocumentPath(Uri sourceItem);

    /**
     * Counterpart of getCachedDocumentPath, for the locally edited copy of the document.
     */
    String getEditedDocumentPath(Uri sourceItem);

    void handleDocumentDownloadOutcome(boolean success, Item documentItem)
            throws DataAdapterException;

    GetListItemsResponse getListOfflineItems(GetListItemsRequest listItemsRequest)
            throws DataAdapterException;

    void resetListItemsDownloadErrors(List list)
            throws DataAdapterException;

    void shutdown();

    /**
     * Document pending updates are keyed by their content uri, while item pending updates are
     * keyed by int id.
     */
    boolean finishDocumentAddPendingUpdate(Uri documentUri,
                                           List list,
                                           DocumentMetadata documentMetadata);

    boolean discardDocumentPendingUpdate(Uri documentUri);

    String getPendingUpdateDocumentPath(DocumentPendingUpdate documentPendingUpdate);

    String storeDownloadedDocumentInCache(Item item, String installationPath, DocumentMetadata metadata)
            throws DataAdapterException;

    /**
     * Moves a document pending update from one content uri to another, for example after the cache
     * path changes.
     */
    void updateDocumentPendingUpdateContentUri(Uri currentUri, Uri newItemUri)
            throws DataAdapterException;

    boolean setDocumentPendingUpdateBaseVersion(Uri documentUri, String baseVersion);

    /**
     * Two overloads share this name. This one is keyed by uri and returns a boolean. The one
     * taking a DocumentPendingUpdate returns nothing.
     */
    boolean updateDocumentPendingUpdateWithErrorState(Uri documentUri, String error);

    boolean discardItemPendingUpdate(int pendingUpdateId);

    boolean updateItemPendingUpdateWithErrorState(int pendingUpdateId, String error);

    /**
     * Gets the document pending updates that are in the given {@code state}
     *
     * @return a collection of {@link DocumentPendingUpdate} in that state or an empty collection if none
     * were found.
     */
    java.util.List<PendingUpdate> getDocumentPendingUpdates(PendingUpdateState state);

    /**
     * Returns the PendingUpdate record for the given id.
     */
    PendingUpdate startProcessingDocumentPendingUpdate(int pendingUpdateId);

    /**
     * siteId is a String here but an int in getSite, deleteSite and existsSite.
     */
    java.util.List<PendingUpdate> getDocumentPendingUpdates(String siteId, PendingUpdateState state);

    boolean retryDocumentPendingUpdateProcessing(Uri documentUri);

    boolean cancelDocumentPendingUpdateProcessing(Uri contentUri);

    boolean updateDocumentPendingUpdateWithAutoRetryError(Uri contentUri, String errorMessage);

    boolean updateDocumentPendingUpdateWithConflictState(Uri documentUri,
                                                         String localVersion,
                                                         String remoteVersion);

    boolean resolveDocumentPendingUpdateConflict(Uri contentUri);

    DocumentPendingUpdate getDocumentPendingUpdate(int pendingUpdateId);

    DocumentPendingUpdate getOldestDocumentPendingUpdate(Uri sourceDocumentUri);

    boolean finishDocumentEditPendingUpdate(Uri documentUri, DocumentMetadata documentMetadata);

    java.util.List<ItemPendingUpdate> getItemPendingUpdates(PendingUpdateState pendingUpdateState);

    java.util.List<ItemPendingUpdate> getItemPendingUpdates(String siteId, PendingUpdateState pendingUpdateState);

    ItemPendingUpdate saveItemPendingUpdate(Item item, Map<String, Object> updatedItemFieldValues)
            throws DataAdapterException;

    ItemPendingUpdate startProcessingItemPendingUpdate(int pendingUpdateId);

    boolean updateItemPendingUpdateWithConflictState(int itemPendingUpdateId, String localVersion,
                                                     String remoteVersion);

    boolean finishItemPendingUpdate(int pendingUpdateId);

    void deleteItemPendingUpdate(ItemPendingUpdate pendingUpdate) throws DataAdapterException;

    ItemPendingUpdate getItemPendingUpdate(int pendingUpdateId);

    boolean resolveItemPendingUpdateConflict(int itemPendingUpdateId);

    boolean unlockItemPendingUpdate(int itemPendingUpdateId);

    boolean retryItemPendingUpdateProcessing(int pendingUpdateId);

    boolean cancelItemPendingUpdateProcessing(int pendingUpdateId);

    boolean updateItemPendingUpdateWithAutoRetryError(int pendingUpdateId, String errorMessage);

    /**
     * The caller owns the returned Cursor and should close it.
     */
    Cursor getRecentDocuments();

    /**
     * maxCount bounds the number of webs returned.
     */
    java.util.List<RecentWeb> getRecentWebs(int maxCount);

    /**
     * Returns a boxed Integer; check for null before unboxing.
     */
    Integer getListRowId(String listId);

    void updateDocumentPendingUpdateWithErrorState(DocumentPendingUpdate documentWithOldUri, String errorMessage);

    void markDocumentAsRecent(Item doc);

    SyncListUploadState getUploadStateForList(String registeredContentUri);

    boolean itemMustDownload(Item documentTask);
}
