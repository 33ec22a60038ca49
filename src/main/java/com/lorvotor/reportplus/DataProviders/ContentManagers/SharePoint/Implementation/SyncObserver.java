/*
 * Callbacks for the start and finish of sync processing and of all-lists processing.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

public interface SyncObserver {
    void onSyncProcessingStarted();

    void onSyncProcessingFinished();

    void onSyncAllListsProcessingStarted();

    void onSyncAllListsProcessingFinished();
}
