/*
 * Declares a cancellable background task's work, cancel and cleanup steps.
 */
package com.lorvotor.reportplus.MuPdfUtils;

public interface CancellableTaskDefinition<Params, Result> {
    void doCleanup();
    Result doInBackground(Params... params);
    void doCancel();
}
