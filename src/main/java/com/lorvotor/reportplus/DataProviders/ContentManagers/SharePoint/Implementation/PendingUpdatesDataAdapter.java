/*
 * Declares the storage contract for pending updates, with document and list-item updates each
 * returned as their own PendingUpdate subtype. Callers look updates up by numeric id, string id,
 * content Uri or list, move them between states, and add, save or delete them, while the
 * implementation decides where they are kept. Adds, inserts, content Uri moves, locked lookups and
 * add-to-edit changes declare the checked DataAdapterException, so callers of those methods must
 * handle it.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataAdapterException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListUploadState;

import java.io.File;
import java.util.Map;

/**
 * The model List import shadows the collection type, so every collection return here is written as
 * java.util.List, and a plain List parameter means the model class.
 */
public interface PendingUpdatesDataAdapter {

    java.util.List<PendingUpdate> getPendingUpdates();

    /**
     * Filters by state alone; the overload taking a listId applies the same state filter within
     * one list.
     */
    java.util.List<PendingUpdate> getDocumentPendingUpdates(PendingUpdateState state);

    java.util.List<PendingUpdate> getPendingUpdatesForList(List list);

    java.util.List<PendingUpdate> getDocumentPendingUpdates(String listId, PendingUpdateState state);

    java.util.List<ItemPendingUpdate> getItemPendingUpdates(String listId, PendingUpdateState state);

    java.util.List<ItemPendingUpdate> getItemPendingUpdates(PendingUpdateState state);

    java.util.List<DocumentPendingUpdate> getDocumentPendingUpdateItems();

    PendingUpdate getPendingUpdateById(int pendingUpdateId);

    DocumentPendingUpdate getDocumentPendingUpdate(int pendingUpdateId);

    DocumentPendingUpdate getDocumentPendingUpdate(Uri contentUri, String listId);

    DocumentPendingUpdate getOldestDocumentPendingUpdate(Uri contentUri);

    /**
     * Unlike the int-based lookups, this takes the id as a String plus a flag for whether updates
     * marked for deletion may be returned.
     */
    PendingUpdate getPendingUpdate(String pendingUpdateId, boolean includePendingDelete);

    String getPendingUpdateDocumentPath(DocumentPendingUpdate update);

    ItemPendingUpdate getItemPendingUpdate(int pendingUpdateId);

    ItemPendingUpdate getItemPendingUpdate(String itemId, List list);

    ItemPendingUpdate getItemPendingUpdateLockedForEdit(String itemId, List list) throws DataAdapterException;

    /**
     * Takes both a required and a new value for state and for version; the boolean result lets
     * callers tell whether the change took effect.
     */
    boolean updateItemPendingUpdateIfStateMatches(int pendingUpdateId, PendingUpdateState requiredState, PendingUpdateState newState, String requiredUpdateVersion, String newUpdateVersion);

    /**
     * This overload locates the document by content Uri and documentId and reports a boolean; the
     * void overload further down takes the update object and an error message instead.
     */
    boolean updateDocumentPendingUpdateWithErrorState(Uri contentUri, String documentId);

    boolean updateDocumentPendingUpdateWithConflictState(Uri contentUri, String serverVersion, String documentId);

    boolean updateDocumentPendingUpdateWithAutoRetryError(Uri contentUri, String documentId);

    boolean finishDocumentEditPendingUpdate(Uri contentUri, DocumentMetadata metadata);

    boolean finishDocumentAddPendingUpdate(Uri contentUri, List list, DocumentMetadata metadata);

    boolean unlockItemPendingUpdate(int pendingUpdateId);

    ItemPendingUpdate startProcessingItemPendingUpdate(int pendingUpdateId);

    boolean deleteItemPendingUpdate(ItemPendingUpdate pendingUpdate);

    void editItemPendingUpdate(int pendingUpdateId, Map<String, Object> editedFields);

    ItemPendingUpdate saveItemPendingUpdate(Item pendingItem, Map<String, Object> editedFields) throws DataAdapterException;

    PendingUpdate addItemPendingUpdate(String listId, String contentTypeId, String operation, Map<String, Object> editedFields);

    /**
     * successIfAlreadyExists lets a caller treat an existing entry as success rather than a
     * failure.
     */
    void insertDocumentPendingUpdate(DocumentPendingUpdate pendingUpdate, File fileToBeStored, boolean successIfAlreadyExists) throws DataAdapterException;

    void updateDocumentPendingUpdate(DocumentPendingUpdate pendingUpdate);

    /**
     * The caller passes a copy of the update, and areFileDeletesEnabled decides whether stored
     * files may be removed along with it.
     */
    void deleteDocumentPendingUpdate(DocumentPendingUpdate pendingUpdateCopy, boolean areFileDeletesEnabled);

    PendingUpdate addDocument(List list, String contentType, String stringUri, String documentId, String targetFolderId) throws DataAdapterException;

    void savePendingUpdate(PendingUpdate pendingUpdate);

    void updateDocumentPendingUpdateWithErrorState(DocumentPendingUpdate pendingUpdate, String errorMessage);

    void updateDocumentPendingUpdateContentUri(Uri oldContentUri, Uri newContentUri) throws DataAdapterException;

    String getEditedDocumentPath(Uri contentUri);

    SyncListUploadState getUploadStateForList(String listId);

    /**
     * Takes the existing update and an Item and returns a PendingUpdate, which may fail with
     * DataAdapterException.
     */
    PendingUpdate transformPendingAddIntoPendingEdit(PendingUpdate pendingUpdate, Item item) throws DataAdapterException;
}
