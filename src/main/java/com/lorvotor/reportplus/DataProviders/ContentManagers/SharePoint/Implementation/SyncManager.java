/*
 * Defines the sync contract. It covers downloading one item, enabling, disabling and running sync
 * for one list or for all lists, and queuing local edits and adds as pending updates. Most list
 * operations take the list's unique name, while disableListSync and insertDocumentPendingAdd take
 * the list object. Add/remove listener pairs and SyncObserver registration report pending-update
 * changes, list sync state and download progress.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public interface SyncManager {
    String download(Item item, DataManagerContext context, int profile) throws DataManagerException;
    void fireListSync(String listUniqueName);
    boolean isSyncProcessing();
    boolean isSyncProcessingAllLists();
    void stopSynchronization();
    boolean synchronizeList(String listUniqueName);
    void synchronize();
    boolean enableListSync(String listUniqueName);
    boolean disableListSync(List list);
    boolean isListBeingProcessed(String uniqueName);

    void addOnPendingUpdateItemsChanged(OnPendingUpdateChangeListener listener);
    void removeOnPendingUpdateItemsChanged(OnPendingUpdateChangeListener listener);

    void addOnListSyncStateChanged(OnListSyncStateChangedListener listener);
    void removeOnListSyncStateChanged(OnListSyncStateChangedListener listener);

    void addOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener);
    void removeOnItemSyncDownloadProgressListener(OnItemSyncDownloadProgressListener listener);

    /**
     * Unlike the other listener add methods, this one returns a collection of items.
     */
    Collection<Item> addOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener);
    void removeOnListSyncDownloadProgress(OnListSyncDownloadProgressListener listener);

    /**
     * An item edit is recorded as a map from changed property names to their new values.
     */
    void insertItemPendingEdit(Item item, Map<String, Object> modifiedProperties) throws DataManagerException;
    boolean cancelPendingUpdateProcessing(PendingUpdate pendingUpdate);
    boolean retryPendingUpdateProcessing(PendingUpdate pendingUpdate);
    boolean discardPendingUpdate(PendingUpdate pendingUpdate);
    boolean keepLocalPendingUpdateVersion(PendingUpdate pendingUpdate);

    /**
     * Item operations below are keyed by the item's row id and document operations by the local
     * Uri, while the methods above take the PendingUpdate object itself.
     */
    void insertPendingUpdate(Uri localUri, File file, boolean isNew) throws DataManagerException;
    boolean cancelItemPendingUpdateProcessing(int rowId);
    boolean cancelDocumentPendingUpdateProcessing(Uri localUri);
    boolean retryItemPendingUpdateProcessing(int rowId);
    boolean retryDocumentPendingUpdateProcessing(Uri localUri);
    boolean discardItemPendingUpdate(int rowId);
    boolean discardDocumentPendingUpdate(Uri localUri);
    boolean keepLocalItemPendingUpdateVersion(int rowId);
    boolean keepLocalDocumentPendingUpdateVersion(Uri localUri);
    void transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate) throws DataManagerException;
    /**
     * java.util.List is written in full here because the model's List type is imported under the
     * same simple name.
     */
    java.util.List<SyncListQueueItem> getSyncListQueueItems();
    java.util.List<DocumentPendingUpdate> getDocumentPendingUpdateItems();
    PendingUpdate insertDocumentPendingAdd(List list, String fileName, String title, String description, String filePath) throws DataManagerException;

    void loadSyncListDownloadState(java.util.List<List> lists);
    void shutdown();
    void addSyncObserver(SyncObserver syncObserver);
    void removeSyncObserver(SyncObserver syncObserver);
}
