/*
 * Tracks the single pending update currently being sent and pairs it with its service context, so
 * it can be cancelled and its outcome recorded. startProcessingPendingUpdate claims a row through
 * the data adapter and makes it current, and proccessPendingUpdate then writes the outcome to both
 * the adapter and the in-memory update. The cancel methods set the context's cancelled flag, which
 * turns a later Error or Conflict outcome into a cancellation. Every public method locks on the
 * helper, so these steps never interleave.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Sync;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;

public final class ItemPendingUpdateProcessingHelper {

    private DataAdapter dataAdapter;
    /**
     * Holds only the most recently started processing. Nothing here clears it after completion, so
     * the getter and the cancel methods keep seeing the last update.
     */
    private PendingUpdateProcessing pendingUpdateProcessing;

    public ItemPendingUpdateProcessingHelper(DataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    public synchronized ItemPendingUpdate startProcessingPendingUpdate(int pendingUpdateRowId,
                                                                       ServiceContext serviceContext) {

        ItemPendingUpdate pendingUpdate = this.dataAdapter.startProcessingItemPendingUpdate(pendingUpdateRowId);
        // When the adapter returns null, the previous processing, if any, stays current.
        if (pendingUpdate == null) {
            return null;
        } else {
            this.pendingUpdateProcessing = new PendingUpdateProcessing(pendingUpdate, serviceContext);
            return pendingUpdate;
        }
    }

    /**
     * Requires a successful start first, because it reads the current processing without a null
     * check.
     */
    public synchronized boolean proccessPendingUpdate(PendingUpdateState pendingUpdateState,
                                                      String fileStamp, String lastError) {
        ItemPendingUpdate pendingUpdate = this.pendingUpdateProcessing.getPendingUpdate();
        // The in-memory state is set before the branch, so even the IllegalArgumentException path
        // leaves the update carrying the rejected state.
        pendingUpdate.setState(pendingUpdateState);
        int rowId = pendingUpdate.getRowId();
        if (pendingUpdateState == PendingUpdateState.Finished) {
            this.dataAdapter.finishItemPendingUpdate(rowId);
        } else if (pendingUpdateState == PendingUpdateState.Error) {
            // A cancelled update records its failure as Canceled with no message and returns
            // false, and its error text is not stored.
            if (this.pendingUpdateProcessing.isCancelled()) {
                this.dataAdapter.cancelItemPendingUpdateProcessing(rowId);
                pendingUpdate.setState(PendingUpdateState.Canceled);
                pendingUpdate.setMessage((String) null);
                return false;
            }

            this.dataAdapter.updateItemPendingUpdateWithErrorState(rowId, lastError);
        } else if (pendingUpdateState == PendingUpdateState.Conflict) {
            if (this.pendingUpdateProcessing.isCancelled()) {
                this.dataAdapter.cancelItemPendingUpdateProcessing(rowId);
                pendingUpdate.setState(PendingUpdateState.Canceled);
                pendingUpdate.setMessage((String) null);
                return false;
            }

            this.dataAdapter.updateItemPendingUpdateWithConflictState(rowId, fileStamp, lastError);
        } else {
            // Pending records an auto-retry error, and any other state, such as Canceled, is
            // rejected.
            if (pendingUpdateState != PendingUpdateState.Pending) {
                throw new IllegalArgumentException();
            }

            this.dataAdapter.updateItemPendingUpdateWithAutoRetryError(rowId, lastError);
        }

        pendingUpdate.setState(pendingUpdateState);
        // Finished also stores lastError as the message.
        pendingUpdate.setMessage(lastError);
        return true;
    }

    public synchronized boolean cancelPendingUpdateProcessing(int pendingUpdateRowId) {
        // Cancels only when the row ID matches the current processing, and returns false on a
        // mismatch or when nothing has started.
        if (this.pendingUpdateProcessing != null && pendingUpdateRowId ==
                this.pendingUpdateProcessing.getPendingUpdate().getRowId()) {
            this.pendingUpdateProcessing.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike cancelPendingUpdateProcessing, cancels whichever update is current without checking
     * its row.
     */
    public synchronized void abortCurrentProcessing() {
        if (this.pendingUpdateProcessing != null) {
            this.pendingUpdateProcessing.cancel();
        }
    }

    public synchronized ItemPendingUpdate getPendingUpdateBeingProcessed() {
        return this.pendingUpdateProcessing.getPendingUpdate();
    }

    /**
     * Pairs one update with the context that cancel() and isCancelled() delegate to.
     */
    private static final class PendingUpdateProcessing {
        private ItemPendingUpdate pendingUpdate;
        private ServiceContext serviceContext;

        public PendingUpdateProcessing(ItemPendingUpdate pendingUpdate, ServiceContext serviceContext) {
            this.pendingUpdate = pendingUpdate;
            this.serviceContext = serviceContext;
        }

        public void cancel() {
            this.serviceContext.cancel();
        }

        public boolean isCancelled() {
            return this.serviceContext.isCancelled();
        }

        public ItemPendingUpdate getPendingUpdate() {
            return this.pendingUpdate;
        }
    }
}
