package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.database.Cursor;
import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListSyncState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ModelObjectType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.RecentWeb;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.WebAndListCollection;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Map;

/**
 * Higher-level entry point over DataAdapter. Operations that take a DataManagerContext use it to
 * choose between online and offline work, and report failures as DataManagerException.
 */
public interface DataManager {
    // Constants
    int DEFAULT_MAX_SIZE_BYTES = 0;

    /**
     * Each add method below has a matching remove. Pass the same instance to unregister.
     */
    void addSyncObserver(SyncObserver observer);

    void removeSyncObserver(SyncObserver observer);

    boolean isSyncProcessing();

    boolean isSyncProcessingAllLists();

    /**
     * Unlike the other add methods, this one returns a collection of items as well as registering
     * the listener.
     */
    Collection<Item> addOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener);

    void removeOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener);

    void addOnSynchronizationItemsChanged(OnPendingUpdateChangeListener listener);

    void removeOnSynchronizationItemsChanged(OnPendingUpdateChangeListener listener);

    void addOnListSyncStateChanged(OnListSyncStateChangedListener listener);

    void removeOnListSyncStateChanged(OnListSyncStateChangedListener listener);

    void addItemStateChangeListener(ItemListener listener);

    void removeItemStateChangeListener(ItemListener listener);

    void addOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener);

    void removeOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener);

    void shutdown();

    void insertAccount(Account account, String newPassword);

    void insertSite(Site site);

    void setAccountValidated(int accountId);

    void testConnection(Site site, DataManagerContext context)
            throws DataManagerException;

    WebAndListCollection getWebAndListCollection(Web parent, DataManagerContext context)
            throws DataManagerException;

    List loadAllListMetadata(List list, DataManagerContext context)
            throws DataManagerException;

    boolean isListBeingProcessed(String listId);

    boolean isOfflineSupportEnabled(String listId);

    GetListItemsResponse getListItems(GetListItemsRequest request, DataManagerContext context)
            throws DataManagerException;

    /**
     * Gets a local path to a document represented by the {@code sourceItem}.
     *
     * @param sourceItem the item to be downloaded
     *
     * @return a String representing the local path of the downloaded document.
     *
     * @throws DataManagerException when an error occurs while downloading the document or grabbing the
     *                              item metadata.
     */
    String download(Item sourceItem, DataManagerContext context)
            throws DataManagerException;

    /**
     * Gets a local path to a document represented by the {@code sourceItem}.
     *
     * @param sourceItem      the item to be downloaded
     * @param maxDownloadSize the max document size that can be downloaded.
     *
     * @return a String representing the local path of the downloaded document.
     *
     * @throws DataManagerException when an error occurs while downloading the document or grabbing the
     *                              item metadata.
     */
    String download(Item sourceItem, DataManagerContext context, int maxDownloadSize)
            throws DataManagerException;

    /**
     * The result is an ItemPendingUpdate, matching DataAdapter.getItemPendingUpdateLockedForEdit.
     */
    ItemPendingUpdate resolveItemForEdit(String listId, String listItemId, DataManagerContext context)
            throws DataManagerException;

    /**
     * Adds a document to an existent list
     *
     * @param list       the list where the document will be uploaded
     * @param folderPath the folder path where the document will be placed
     * @param fileName   the name of the document
     *
     * @return an {@link PendingUpdate} representing the pending insert
     *
     * @throws DataManagerException when an error occurs while creating the pending insert
     */
    PendingUpdate addDocument(List list, String folderPath, String fileName, String targetIconUrl,
                              String sourceUrl)
            throws DataManagerException;

    /**
     * The list is enabled by web list id but disabled by List object, the same as in DataAdapter.
     */
    boolean enableListSync(String webListId);

    boolean disableListSync(List list);

    void fireListSync(String listId);

    List getList(String webListId);

    ListSyncState getListSyncState(String webListId);

    // Gets a content uri for the {@code loadingItem}, registering its cache document path.
    Uri createDocumentContentUri(Item loadingItem)
            throws URISyntaxException;

    /**
     * Gets the lists that should be downloaded
     *
     * @return collection of {@link SyncListQueueItem}
     */
    java.util.List<SyncListQueueItem> getListsToDownload();

    void loadSyncListDownloadState(java.util.List<List> listQueue);

    String getCachedDocumentPath(Uri contentDocumentUri);

    /**
     * Gets a new {@link Cursor} for the recent items table
     *
     * @return a cursor over the recent documents
     */
    Cursor getRecentDocuments();

    java.util.List<RecentWeb> getRecentWebs(int maxCount);

    void markWebAsRecent(Web webToMark);

    boolean synchronizeList(String webListId);

    PendingUpdate addItem(String webListId, String displayName, String description, Map<String, Object> bodyContent);

    /**
     * Gets a list of all pending updates in all lists
     *
     * @return a collection of pending updates
     */
    java.util.List<PendingUpdate> getPendingUpdates();

    /**
     * Gets the pending updates that belong to the {@code list}
     *
     * @param list the list that owns the pending updates
     *
     * @return a collection of {@link PendingUpdate} for the {@code list} or an empty collection if none were
     * found.
     */
    java.util.List<PendingUpdate> getPendingUpdatesForList(List list);

    SyncListUploadState getUploadStateForList(String webListId);

    java.util.List<Site> getSiteCollection();

    Account getDefaultAccount();

    void updateSite(Site site);

    void markDocumentAsRecent(Item documentItem);

    /**
     * Generic over PendingUpdate. The document variant is keyed by content uri and the item
     * variant by int id.
     */
    boolean retryPendingUpdateProcessing(PendingUpdate pendingUpdate);

    boolean retryDocumentPendingUpdateProcessing(Uri documentUri);

    void deletePreConfiguredAccounts(Account preConfiguredAccount);

    Web getRootWeb(Site site, DataManagerContext context)
            throws DataManagerException;

    Account getAccountWithId(int accountId);

    Account getAccountWithAlias(String alias);

    void updateAccount(Account editedAccount, String updatedPassword)
            throws DataManagerException;

    void deleteSite(int siteId);

    java.util.List<Account> getAccountCollection();

    void updateListItem(Item editedListItem, Map<String, Object> itemData)
            throws DataManagerException;

    void editItem(int pendingInsertId, Map<String, Object> bodyContent);

    void unlockItemPendingUpdate(int pendingUpdateId);

    /**
     * replaceDocument and editDocument both take a content uri and a File body.
     */
    void replaceDocument(Uri contentUri, File newBody)
            throws DataManagerException;

    void editDocument(Uri contentUri, File body)
            throws DataManagerException;

    void transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate)
            throws DataManagerException;

    UpdateListItemsResponse addListItem(List list, String displayName, Map<String, Object> bodyContent, String folderPath, DataManagerContext context)
            throws DataManagerException;

    UpdateListItemsResponse deleteListItem(Item item, DataManagerContext context)
            throws DataManagerException;

    boolean keepLocalPendingUpdateVersion(PendingUpdate pendingUpdate);

    boolean discardPendingUpdate(PendingUpdate pendingUpdate);

    boolean discardItemPendingUpdate(int pendingUpdateId);

    boolean keepLocalItemPendingUpdateVersion(int pendingUpdateId);

    java.util.List<DocumentPendingUpdate> getDocumentPendingUpdateItems();

    void stopSynchronization();

    boolean discardDocumentPendingUpdate(Uri contentUri);

    boolean retryItemPendingUpdateProcessing(int pendingUpdateId);

    boolean cancelPendingUpdateProcessing(PendingUpdate pendingUpdate);

    boolean cancelItemPendingUpdateProcessing(int pendingUpdateId);

    boolean cancelDocumentPendingUpdateProcessing(Uri contentUri);

    Site getSite(URI siteUri);

    Site getSite(int siteId);

    void startSync();

    /**
     * resolveAs tells the implementation which kind of model object listUri is expected to resolve
     * to.
     */
    ModelObjectResolveResult resolveQueryItemModelObject(URI listUri, DataManagerContext context,
                                                         ModelObjectType resolveAs)
            throws DataManagerException;

    void synchronize();

    boolean checkOutDocument(Item item, DataManagerContext context)
            throws DataManagerException;

    boolean undoCheckOut(Item item, DataManagerContext context)
            throws DataManagerException;

    boolean checkInDocument(Item item, String comments, boolean checkOutAfterCheckIn, DataManagerContext context)
            throws DataManagerException;

    Item getItem(String webListId, String listItemId, DataManagerContext context) throws DataManagerException;

    /**
     * The UsingCache variants read cached list items. The overload taking freshItem passes it
     * through, as DataAdapter.getListCacheItems does.
     */
    Item getListItemUsingCache(String webListId, String listItemId, DataManagerContext context)
            throws DataManagerException;

    java.util.List<ItemDTO> getListItemsUsingCache(String webListId, DataManagerContext context)
            throws DataManagerException;

    java.util.List<ItemDTO> getListItemsUsingCache(String webListId, DataManagerContext context, Item freshItem)
            throws DataManagerException;

    Web getWeb(String webUrl);

    QueryResponse query(QueryRequest request, DataManagerContext context)
            throws DataManagerException;

    /**
     * The OnLine variants fetch from the server under the given context rather than from local
     * storage.
     */
    java.util.List<List> getListCollectionOnLine(Web web, DataManagerContext context) throws DataManagerException;

    java.util.List<Web> getWebCollectionOnLine(Web web, DataManagerContext context) throws DataManagerException;

    /**
     * Content-uri counterpart of keepLocalPendingUpdateVersion for document updates.
     */
    boolean keepLocalDocumentPendingUpdateVersion(Uri contentUri);

}
