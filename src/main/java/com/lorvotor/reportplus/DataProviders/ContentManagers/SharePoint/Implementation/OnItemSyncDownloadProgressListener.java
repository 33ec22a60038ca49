/*
 * Notified when the document download for a single item starts and when it finishes.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

public interface OnItemSyncDownloadProgressListener {

    void onItemSyncDocumentStarted(Item item);

    void onItemSyncDocumentFinished(Item item);
}
