/*
 * Pairs an item with its sync state and works out which sync icon applies. Both fields can be
 * replaced through setters.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PageFormContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncItemState;
import com.lorvotor.reportplus.R;

public final class SyncItem {
    private Item item;
    private SyncItemState syncState;

    public SyncItem(Item item, SyncItemState syncState) {
        this.item = item;
        this.syncState = syncState;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public SyncItemState getSyncItemState() {
        return syncState;
    }

    public void setSyncItemState(SyncItemState state) {
        this.syncState = state;
    }

    /**
     * A successfully synced item whose content type is a PageFormContentType gets the pin icon.
     * Otherwise the state's own resource id is returned, unboxed to int, so it needs the non-null
     * id that appliesSyncIcon tests.
     */
    public int getSyncIconResId() {
        if (syncState == SyncItemState.FinishedOk && item.getContentType() instanceof PageFormContentType)
            return R.drawable.ic_sync_blue_pin;

        return syncState.getResourceId();
    }

    /**
     * True only when the state has an icon and the item is either not a folder or is a discussion,
     * so a discussion folder still gets one.
     */
    public boolean appliesSyncIcon() {
        return syncState.getResourceId() != null && (!item.isFolder() || item.isDiscussion());
    }
}
