/*
 * Receives results from async provider calls; the WithErrorReporting variant also receives
 * failures through onError.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

public interface Task<T>
{
    public interface WithErrorReporting<T> extends Task<T>
    {
        void onError(Throwable ex);
    }
    void onCompleted(T result);
}
