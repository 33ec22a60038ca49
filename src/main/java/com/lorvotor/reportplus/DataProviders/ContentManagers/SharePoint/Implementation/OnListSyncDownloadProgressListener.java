/*
 * Receives progress events for one list's sync, each with the list name and a summary state:
 * queued, dequeued, started, document phase started and finished.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListSummaryState;

public interface OnListSyncDownloadProgressListener {

    void onListQueuedForSync(String listName, SyncListSummaryState state);

    void onListDequeuedFromSync(String listName, SyncListSummaryState state);

    void onListSyncStarted(String listName, SyncListSummaryState state);

    void onListSyncDocumentsStarted(String listName, SyncListSummaryState state);

    void onListSyncFinished(String listName, SyncListSummaryState state);
}
