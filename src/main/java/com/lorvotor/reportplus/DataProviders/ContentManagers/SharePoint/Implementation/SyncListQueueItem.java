/*
 * Pairs a list with its sync summary state and turns that state into a localized status line. A
 * new entry starts as Pending unless a state is passed in. setState swaps the whole summary
 * object. getMessage reads the current state and its counts on every call, so the text follows the
 * latest state.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.SyncListSummaryState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.R;

public final class SyncListQueueItem {
    private List list;
    private SyncListSummaryState syncSummaryState;

    public SyncListQueueItem(List list) {
        this.list = list;
        this.syncSummaryState = new SyncListSummaryState(SyncListSummaryState.SyncListState.Pending);
    }

    public SyncListQueueItem(List list, SyncListSummaryState syncState) {
        this.list = list;
        this.syncSummaryState = syncState;
    }

    public List getList() {
        return list;
    }

    public SyncListSummaryState getState() {
        return syncSummaryState;
    }

    public void setState(SyncListSummaryState state) {
        syncSummaryState = state;
    }

    public Integer getSyncIconResourceId() {
        return syncSummaryState.getIconResourceId();
    }

    /**
     * Any state without a case below leaves the empty string.
     */
    public String getMessage() {
        String result = "";

        switch (syncSummaryState.getState()) {
            case Pending:
                result = App.getContext().getString(R.string.sync_list_download_state_pending);
                break;
            case ProcessingItems:
                result = App.getContext().getString(R.string.sync_list_download_state_processing_items);
                break;
            case ProcessingDocuments:
                result = App.getContext().getString(R.string.sync_list_download_state_processing_documents);
                break;

            // The finished and partial states append the list's sync date after a space.
            case FinishedOk:
                String allSyncString = App.getContext().getString(R.string.sync_list_items_all_synchronized);
                result = allSyncString + " " + list.getSyncDate();
                break;

            case PartialOk:
                int pendingCount = syncSummaryState.getPendingCount();
                // pendingCount both picks the plural form and fills the format argument. In
                // English, a count of 1 selects the singular text and 3 the plural, each with the
                // number inserted.
                String quantityString = AndroidContextLocator.getInstance().getContext().getResources()
                        .getQuantityString(R.plurals.sync_list_download_state_pending_with_quantity, pendingCount,
                                pendingCount);

                result = quantityString + " " + list.getSyncDate();
                break;

            // Joins three parts with spaces: the error-count phrase, the downloaded-items phrase
            // and the sync date. For example, 2 errors and 5 downloaded items give the error
            // phrase for 2, then the item phrase for 5, then the date.
            case FinishedError:
                int errorCount = syncSummaryState.getErrorCount();
                String errorsString = AndroidContextLocator.getInstance().getContext().getResources()
                        .getQuantityString(R.plurals.sync_list_inner_error_count, errorCount, errorCount);

                int successfullyDownloadedCount = syncSummaryState.getSuccessfullyDownloadedCount();
                String syncString = AndroidContextLocator.getInstance().getContext().getResources()
                        .getQuantityString(R.plurals.sync_list_items_count, successfullyDownloadedCount, successfullyDownloadedCount);

                result = errorsString + " " + syncString + " " + list.getSyncDate();

                break;
        }

        return result;
    }
}
