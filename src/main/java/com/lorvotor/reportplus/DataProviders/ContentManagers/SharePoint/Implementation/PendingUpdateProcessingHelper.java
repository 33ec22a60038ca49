/*
 * Tracks the single document pending update currently being processed and records each outcome
 * through DataAdapter. startProcessingPendingUpdate must succeed first; proccessPendingUpdate and
 * the getters then work on that update. Cancellation sets the flag on the update's ServiceContext,
 * and proccessPendingUpdate checks it only when an Error or Conflict result arrives, recording
 * Canceled instead. All public methods are synchronized on this helper, so the shared
 * pendingUpdateProcessing field is read and replaced under one lock.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentMetadata;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DocumentPendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.PendingUpdateState;

public final class PendingUpdateProcessingHelper {

    private DataAdapter dataAdapter;

    /**
     * Null until the first successful start, then replaced on each later successful start.
     */
    private PendingUpdateProcessing pendingUpdateProcessing;

    public PendingUpdateProcessingHelper(DataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    /**
     * Returns false when DataAdapter yields no update for the row ID, and then leaves any previous
     * processing state in place.
     */
    public synchronized boolean startProcessingPendingUpdate(int pendingUpdateRowId, ServiceContext serviceContext) {
        PendingUpdate pendingUpdate = dataAdapter.startProcessingDocumentPendingUpdate(pendingUpdateRowId);
        if (pendingUpdate == null)
            return false;

        this.pendingUpdateProcessing = new PendingUpdateProcessing(pendingUpdate, serviceContext);
        return true;
    }

    // Will return false if the pending update state change was discarded due to pending updated being canceled
    public synchronized boolean proccessPendingUpdate(PendingUpdateState newState, DocumentMetadata resultMetadata, String message) {
        // The pending update and its content URI come from the last successful start, which must
        // have happened, because this field is read without a null check.
        PendingUpdate pendingUpdate = pendingUpdateProcessing.getPendingUpdate();
        DocumentPendingUpdate documentPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
        Uri contentUri = documentPendingUpdate.getContentUri();

        if (newState == PendingUpdateState.Finished) {

            // Any type other than Edit takes the add path, which also needs the list of the item
            // that the update belongs to.
            if (pendingUpdate.getType() == PendingUpdate.PendingUpdateType.Edit) {
                dataAdapter.finishDocumentEditPendingUpdate(contentUri, resultMetadata);
            } else {
                com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List list = pendingUpdate.getItemPendingUpdate().getItem().getList();
                dataAdapter.finishDocumentAddPendingUpdate(documentPendingUpdate.getContentUri(), list, resultMetadata);
            }

        } else if (newState == PendingUpdateState.Error) {

            // An error that arrives after cancellation is recorded as Canceled instead, and the
            // false return tells the caller the error was not stored.
            if (pendingUpdateProcessing.isCancelled()) {

                processPendingUpdateAsCancelled();
                return false;
            }

            dataAdapter.updateDocumentPendingUpdateWithErrorState(contentUri, message);

        } else if (newState == PendingUpdateState.Conflict) {

            if (pendingUpdateProcessing.isCancelled()) {

                processPendingUpdateAsCancelled();
                return false;
            } else {
                // resultMetadata must be non-null here because its resource tag is stored with the
                // conflict.
                dataAdapter.updateDocumentPendingUpdateWithConflictState(contentUri, resultMetadata.getResourceTag(), message);
            }

        } else if (newState == PendingUpdateState.Pending) {

            // Pending is stored as an error that will be retried automatically; cancellation is
            // not checked for this state or for Finished.
            dataAdapter.updateDocumentPendingUpdateWithAutoRetryError(contentUri, message);

        } else {
            // Any other state, such as Canceled, is rejected; cancellation is recorded only
            // through processPendingUpdateAsCancelled.
            throw new IllegalArgumentException();
        }

        // The in-memory copy is updated only after the DataAdapter call so it matches the stored
        // state.
        documentPendingUpdate.setState(newState);
        documentPendingUpdate.setMessage(message);

        return true;
    }

    /**
     * Clears the message along with setting Canceled, so no earlier error text remains on the
     * cached update.
     */
    private void processPendingUpdateAsCancelled() {
        PendingUpdate pendingUpdate = pendingUpdateProcessing.getPendingUpdate();
        DocumentPendingUpdate documentPendingUpdate = pendingUpdate.getDocumentPendingUpdate();
        Uri contentUri = documentPendingUpdate.getContentUri();

        dataAdapter.cancelDocumentPendingUpdateProcessing(contentUri);

        documentPendingUpdate.setState(PendingUpdateState.Canceled);
        documentPendingUpdate.setMessage(null);
    }

    /**
     * Cancels only if the update being processed has this document URI, and returns whether it
     * did.
     */
    public synchronized boolean cancelPendingUpdateProcessing(Uri documentLocalUri) {

        if (pendingUpdateProcessing != null && pendingUpdateProcessing.matchesContentUri(documentLocalUri)) {
            pendingUpdateProcessing.cancel();
            return true;
        }

        return false;
    }

    /**
     * Cancels whatever update is being processed without checking its URI; with nothing started it
     * does nothing.
     */
    public synchronized void abortCurrentProcessing() {
        if (pendingUpdateProcessing != null)
            pendingUpdateProcessing.cancel();
    }

    public synchronized PendingUpdate getPendingUpdateBeingProcessed() {
        return pendingUpdateProcessing.getPendingUpdate();
    }

    /**
     * Returns a new DocumentPendingUpdate built by the copy constructor, not the instance this
     * helper keeps updating.
     */
    public synchronized DocumentPendingUpdate getDocumentPendingUpdateBeingProcessed() {
        DocumentPendingUpdate original = pendingUpdateProcessing.getPendingUpdate().getDocumentPendingUpdate();
        return new DocumentPendingUpdate(original);
    }

    /**
     * Pairs a pending update with the ServiceContext used for its work, whose cancel flag serves
     * as this update's cancellation state.
     */
    private static final class PendingUpdateProcessing {

        private PendingUpdate pendingUpdate;

        private ServiceContext serviceContext;

        public PendingUpdateProcessing(PendingUpdate pendingUpdate, ServiceContext serviceContext) {
            this.pendingUpdate = pendingUpdate;
            this.serviceContext = serviceContext;
        }

        public boolean matchesContentUri(Uri documentLocalUri) {
            return pendingUpdate.getDocumentPendingUpdate().getContentUri().equals(documentLocalUri);
        }

        public void cancel() {
            this.serviceContext.cancel();
        }

        public boolean isCancelled() {
            return this.serviceContext.isCancelled();
        }

        public PendingUpdate getPendingUpdate() {
            return pendingUpdate;
        }
    }
}
