/*
 * Summarises the sync status of a list: a state from the nested enum, which may carry an icon,
 * plus counters for upload and download errors, pending uploads, pending added items and
 * successful downloads. Callers either pass every counter to the full constructor or set them
 * afterwards. The getters combine them: getErrorCount and getPendingCount add the upload and
 * download parts, and getLocalItemsCount adds downloaded and pending added items. Whether an icon
 * is shown also depends on the offline support flag, which starts enabled.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.R;

public class SyncListSummaryState {

    private boolean isOfflineSupportEnabled = true;

    /**
     * Only OfflineSupportNotEnabled has no icon, and some states share a drawable, for example
     * Pending and PartialOk.
     */
    public enum SyncListState {
        OfflineSupportNotEnabled(null),
        Pending(R.drawable.ic_sync_status_pending),
        ProcessingItems(R.drawable.ic_sync_list_processing),
        ProcessingDocuments(R.drawable.ic_sync_list_processing),
        FinishedOk(R.drawable.ic_sync),
        PartialOk(R.drawable.ic_sync_status_pending),
        FinishedError(R.drawable.ic_sync_list_error);

        private final Integer iconResourceId;

        /**
         * Private, but the outer class can still call it because nested and outer members share
         * access.
         */
        private boolean appliesSyncIcon() {
            return this.iconResourceId != null;
        }

        private Integer getIconResourceId() {
            return this.iconResourceId;
        }

        private SyncListState(Integer iconResId) {
            this.iconResourceId = iconResId;
        }
    }

    private SyncListState state;

    /**
     * The counters start at zero, which is what the single-argument constructor leaves them at.
     */
    private int uploadErrorCount = 0;

    private int downloadErrorCount = 0;

    private int pendingToUploadCount = 0;

    private int pendingToUploadAddCount = 0;

    private int pendingToDownloadCount = 0;

    private int successfullyDownloadedCount = 0;

    public SyncListSummaryState(SyncListState aState) {
        this.state = aState;
    }

    public SyncListSummaryState(SyncListState aState,
                                int anUploadErrorCount, int aDownloadErrorCount,
                                int aPendingToUploadCount, int aPendingToUploadAddCount, int aPendingToDownloadCount,
                                int aSuccessfullyDownloadedCount) {
        this.state = aState;

        this.uploadErrorCount = anUploadErrorCount;
        this.downloadErrorCount = aDownloadErrorCount;

        this.pendingToUploadCount = aPendingToUploadCount;
        this.pendingToUploadAddCount = aPendingToUploadAddCount;
        this.pendingToDownloadCount = aPendingToDownloadCount;

        this.successfullyDownloadedCount = aSuccessfullyDownloadedCount;
    }

    /**
     * Because && binds tighter than ||, the icon shows when the state has one and offline support
     * is enabled, or always for FinishedError. Example: FinishedOk with offline support off gives
     * false, while FinishedError with offline support off gives true.
     */
    public final boolean appliesSyncIcon() {
        return (this.state.appliesSyncIcon() && this.isOfflineSupportEnabled ||
                this.state == SyncListSummaryState.SyncListState.FinishedError);
    }

    /**
     * Returns the state's icon even when appliesSyncIcon is false because offline support is off,
     * and returns null for OfflineSupportNotEnabled.
     */
    public final Integer getIconResourceId() {
        return this.state.getIconResourceId();
    }

    public final SyncListState getState() {
        return this.state;
    }

    public final void setState(SyncListState aSyncListState) {
        this.state = aSyncListState;
    }

    public final void setUploadErrorCount(int uploadCount) {
        this.uploadErrorCount = uploadCount;
    }

    public final void setDownloadErrorCount(int downloadCount) {
        this.downloadErrorCount = downloadCount;
    }

    public final int getErrorCount() {
        return (this.uploadErrorCount + this.downloadErrorCount);
    }

    public final void setUploadPendingCount(int uploadCount) {
        this.pendingToUploadCount = uploadCount;
    }

    public final void setDownloadPendingCount(int downloadCount) {
        this.pendingToDownloadCount = downloadCount;
    }

    /**
     * Example: 3 pending uploads and 2 pending downloads give 5. Pending added items are not part
     * of this sum.
     */
    public final int getPendingCount() {
        return this.pendingToUploadCount + this.pendingToDownloadCount;
    }

    public final void setSuccessfullyDownloadedCount(int successfullyDownloadedCount) {
        this.successfullyDownloadedCount = successfullyDownloadedCount;
    }

    public final void setPendingToUploadAddCount(int pendingToUploadAddCount) {
        this.pendingToUploadAddCount = pendingToUploadAddCount;
    }

    public final int getSuccessfullyDownloadedCount() {
        return this.successfullyDownloadedCount;
    }

    public final int getPendingAddCount() {
        return pendingToUploadAddCount;
    }

    /**
     * Counts items that exist locally: the ones downloaded plus the added ones still waiting to
     * upload. For example, 40 downloaded and 2 pending adds give 42.
     */
    public final int getLocalItemsCount() {
        return this.successfullyDownloadedCount + this.pendingToUploadAddCount;

    }

    public final boolean isOfflineSupportEnabled() {
        return this.isOfflineSupportEnabled;
    }

    public final void setOfflineSupportEnabled(boolean anIsOfflineSupportEnabled) {
        this.isOfflineSupportEnabled = anIsOfflineSupportEnabled;
    }
}
