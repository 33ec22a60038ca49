/*
 * One callback name overloaded for item-level and document-level pending updates, so implementers
 * handle both kinds of change.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;

public interface OnPendingUpdateChangeListener {

    void onPendingUpdateItemsChanged(ItemPendingUpdate pendingUpdate);

    void onPendingUpdateItemsChanged(DocumentPendingUpdate pendingUpdate);

}
