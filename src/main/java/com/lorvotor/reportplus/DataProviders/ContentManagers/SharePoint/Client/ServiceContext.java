/*
 * Shares cancellation and a progress handler across the tasks of a service call. Tasks register
 * and unregister themselves, and cancel sets a lasting flag and cancels every registered task
 * while holding the object's lock.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.OnProgressHandler;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceContext {

    public interface CancellableTask {
        void cancel();
    }

    private Collection<CancellableTask> tasks;
    /**
     * volatile, so isCancelled can read the flag without taking the lock.
     */
    private volatile boolean cancelled = false;
    private OnProgressHandler progressHandler;

    public final synchronized void addCancellableTask(CancellableTask task) {
        ensureTasks();
        tasks.add(task);
        // Once the context is cancelled, a late task is still stored but is cancelled at once.
        if (cancelled) {
            task.cancel();
        }
    }

    public final synchronized void removeCancellableTask(CancellableTask task) {
        if (tasks != null) {
            tasks.remove(task);
        }
    }

    public final synchronized void cancel() {
        cancelled = true;
        if (tasks != null) {
            for (CancellableTask task : tasks) {
                task.cancel();
            }
            // The flag is never reset, so after cancel the context keeps cancelling whatever is
            // added.
            tasks.clear();
        }
    }

    private synchronized void ensureTasks() {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final OnProgressHandler getProgressHandler() {
        return progressHandler;
    }

    public final void setProgressHandler(OnProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

}
