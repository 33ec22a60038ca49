/*
 * Pairs the item part and the document part of one queued upload and presents them as one listing
 * entry. getState folds both parts' states by priority, and the title, message and icon getters
 * each prefer one part and fall back to the other. Either part may be null; the row id, item id
 * and list name are set separately and are not derived from the parts.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.IconHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

/**
 * Representation of a pending upload, combining the state of its
 * item pending update and its document pending update.
 */
public class PendingUpdate {
    public enum PendingUpdateType {None, Add, Edit}

    /**
     * Update item
     */
    private ItemPendingUpdate itemPendingUpdate;

    /**
     * Update document
     */
    private DocumentPendingUpdate documentPendingUpdate;

    /**
     * Type of this pending update
     */
    private PendingUpdateType type;

    /**
     * For easy access on a listing
     */
    private String itemId;

    /**
     * For easy access on a listing
     */
    private String listName;

    /**
     * For easy access on a listing
     */
    private int rowId;

    public final int getRowId() {
        return rowId;
    }

    public final void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public final String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final PendingUpdateType getType() {
        return type;
    }

    public final void setType(PendingUpdateType type) {
        this.type = type;
    }

    /**
     * Returns the higher-ranked part state: Processing, then Error or Conflict, then Pending or
     * WaitingFile, then Finished, Canceled or a missing part. Ties go to the item's state, so a
     * document in Error with an item Processing yields Processing, and a Finished document with a
     * Canceled item yields Canceled.
     */
    public final PendingUpdateState getState() {
        PendingUpdateState state1 = null;
        if (documentPendingUpdate != null)
            state1 = documentPendingUpdate.getState();
        PendingUpdateState state2 = null;
        if (itemPendingUpdate != null)
            state2 = itemPendingUpdate.getState();

        return PendingUpdateState.maxPriority(state1, state2);
    }

    /**
     * Pending gives SyncEditItemPending, Processing gives UploadingChanges, and Error or Conflict
     * give FinishedError; WaitingFile, Finished, Canceled and null give NotSupported.
     */
    public final SyncItemState getSyncItemState() {
        return getState() == PendingUpdateState.Pending ?
                SyncItemState.SyncEditItemPending :
                getState() == PendingUpdateState.Processing ?
                        SyncItemState.UploadingChanges : (PendingUpdateState.isErrorOrConflictState(getState()) ? SyncItemState.FinishedError : SyncItemState.NotSupported);
    }

    public final DocumentPendingUpdate getDocumentPendingUpdate() {
        return documentPendingUpdate;
    }

    public final void setDocumentPendingUpdate(DocumentPendingUpdate value) {
        documentPendingUpdate = value;
    }

    public final ItemPendingUpdate getItemPendingUpdate() {
        return itemPendingUpdate;
    }

    public final void setItemPendingUpdate(ItemPendingUpdate value) {
        itemPendingUpdate = value;
    }

    /**
     * For easy access on a list
     */
    public final String getListName() {
        return listName;
    }

    public final void setListName(String value) {
        listName = value;
    }

    /**
     * Gets the title of content on SharePoint
     */
    public final CharSequence getTitle() {
        // The edited item's title wins; the document title is used only when there is no item
        // part, no edited item or no title on it.
        if (itemPendingUpdate != null) {
            Item item = itemPendingUpdate.getEditedItem();
            if (item != null && item.getTitle() != null) {
                return item.getTitle();
            }
        }

        return documentPendingUpdate != null ? documentPendingUpdate.getTitle() : null;
    }

    public final String getErrorMessage() {
        // Checks each part's own state, not the combined one. Only Error counts, so Conflict
        // yields null, and the document wins when both parts failed.
        if ((documentPendingUpdate != null) && (documentPendingUpdate.getState() == PendingUpdateState.Error)) {
            return documentPendingUpdate.getMessage();
        } else if ((itemPendingUpdate != null) && (itemPendingUpdate.getState() == PendingUpdateState.Error)) {
            return itemPendingUpdate.getMessage();
        }
        return null;
    }

    public final String getPendingMessage() {
        // A Pending document with a null message falls through to the item.
        if ((documentPendingUpdate != null) && (documentPendingUpdate.getState() == PendingUpdateState.Pending)) {
            String msg = documentPendingUpdate.getMessage();
            if (msg != null) {
                return msg;
            }
        }
        if ((itemPendingUpdate != null) && (itemPendingUpdate.getState() == PendingUpdateState.Pending)) {
            String msg = itemPendingUpdate.getMessage();
            if (msg != null) {
                return msg;
            }
        }
        return null;
    }

    public final int getIconResource(Context context) {
        // The extension of the document part's content URI decides, so that URI must be non-null;
        // otherwise the item's original item, not the edited one, decides.
        if (documentPendingUpdate != null) {
            String extension = URIUtils.getExtensionFromURIStr(documentPendingUpdate.getContentUri().toString());
            return IconHelper.getDocumentImageResourceForExtension(context, extension);
        } else if (itemPendingUpdate != null && itemPendingUpdate.getItem() != null) {
            return IconHelper.getResourceForItem(context, itemPendingUpdate.getItem(), false);
        }
        // Generic fallback when neither part can pick an icon.
        return R.drawable.ic_item_generic_document;
    }
}
