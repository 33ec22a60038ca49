/*
 * Holds only whether a storage provider operation succeeded; no member uses the exception type
 * parameter.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

/**
 * Outcome of a storage provider operation.
 */
public class Result<T extends Throwable> {
    private final boolean success;

    public Result(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
