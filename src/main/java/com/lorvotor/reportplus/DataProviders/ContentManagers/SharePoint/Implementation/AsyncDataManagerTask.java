/*
 * Wraps Android's AsyncTask so that subclasses implement doInBackground with a DataManagerContext
 * and get success or failure through separate callbacks. Each execute call builds a fresh inner
 * ProgressAsyncTask, and every hook on it forwards to the matching overridable method here. The
 * background thread creates the context while holding the outer object's lock. cancel takes that
 * same lock, so it sees either no context or the complete one, and can then cancel the running
 * work through it as well as the AsyncTask itself.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.os.AsyncTask;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;

import java.util.concurrent.Executor;

public abstract class AsyncDataManagerTask<Params, Progress, Result> {

    /**
     * Written from the background thread and read by cancel, always while holding this object's
     * lock.
     */
    private DataManagerContext context;
    private ProgressAsyncTask asyncTask;

    /**
     * A new inner task is created on each call because an AsyncTask instance can run only once.
     * Calling execute again replaces the reference, so later progress and cancel calls go to the
     * newest run.
     */
    public final synchronized void execute(Params... params) {
        asyncTask = new ProgressAsyncTask();
        asyncTask.execute(params);
    }

    /**
     * Executes the task with the given parameters on the provided executor.
     */
    public final synchronized void executeWithExecutor(Executor exec, Params... params) {
        asyncTask = new ProgressAsyncTask();
        asyncTask.executeOnExecutor(exec, params);
    }

    /**
     * Does nothing when no execution has started yet.
     */
    public final synchronized void publishProgress(Progress... values) {
        if (asyncTask != null) {
            asyncTask.callPublishProgress(values);
        }
    }

    private DataManagerContext getDataManagerContext() {
        return new DataManagerContext();
    }

    protected abstract Result doInBackground(DataManagerContext context, Params... params) throws DataManagerException;

    protected void onPreExecute() { }
    /**
     * Success means no DataManagerException was caught. In that case onPostExecuteSuccess receives
     * the result, which may itself be null.
     */
    protected void onPostExecute(boolean isSuccess, Result result, DataManagerException exception) {
        if (isSuccess) {
            onPostExecuteSuccess(result);
        } else {
            onPostExecuteFailure(exception);
        }
    }
    protected void onProgressUpdate(Progress... values) { }

    protected void onPostExecuteSuccess(Result result) { }
    protected void onPostExecuteFailure(DataManagerException exception) { }
    protected void onCancelled() { }

    /**
     * Cancels the AsyncTask with interruption allowed. If the background work has already created
     * its context, that context's cancel also runs, on a new thread rather than the caller's.
     */
    public final synchronized void cancel() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
            if (context != null) {
                final DataManagerContext notNullContext = context;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        notNullContext.cancel();
                    }
                }).start();
            }
        }
    }

    private final class ProgressAsyncTask extends AsyncTask<Params, Progress, Result> {

        /**
         * Stays null unless doInBackground catches a DataManagerException, and onPostExecute
         * derives isSuccess from that.
         */
        private DataManagerException exception;

        @Override
        protected void onPreExecute() {
            AsyncDataManagerTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {

            Result result;

            try  {
                DataManagerContext localContext;
                // The context is published under the outer lock so that a concurrent cancel sees
                // it.
                synchronized (AsyncDataManagerTask.this)  {
                    context = getDataManagerContext();
                    localContext = context;
                }
                result = AsyncDataManagerTask.this.doInBackground(localContext, params);
            } catch (DataManagerException e)  {
                result = null;
                exception = e;
            }

            return result;
        }

        /**
         * AsyncTask.publishProgress is protected, so this public method lets the outer class
         * forward progress to it.
         */
        public void callPublishProgress(Progress... values) {
            super.publishProgress(values);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncDataManagerTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncDataManagerTask.this.onPostExecute(exception == null, result, exception);
        }

        @Override
        protected void onCancelled() {
            AsyncDataManagerTask.this.onCancelled();
        }
    }
}
