/*
 * Lists the sync states a list item can be in, each tied to the drawable resource id of its status
 * icon. NotSupported carries null instead of an icon, which the Integer type allows, so callers of
 * getResourceId must handle a null result.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.R;

/**
 * Enum that represents the possible sync states of a list item.
 */
public enum SyncItemState {
    NotSupported(null),
    SyncItemPending(R.drawable.ic_sync_status_item_pending),
    SyncDocsPending(R.drawable.ic_sync_status_pending),
    SyncEditItemPending(R.drawable.ic_sync_status_item_edited),
    DownloadingDocs(R.drawable.ic_sync_status_item_downloading),
    UploadingChanges(R.drawable.ic_sync_status_processing),
    FinishedOk(R.drawable.ic_sync),
    FinishedError(R.drawable.ic_sync_status_error);

    private final Integer resourceId;

    private SyncItemState(Integer aResId) {
        this.resourceId = aResId;
    }

    public Integer getResourceId() {
        return this.resourceId;
    }
}
