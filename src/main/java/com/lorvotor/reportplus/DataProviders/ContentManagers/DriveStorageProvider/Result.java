package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

/**
 * Outcome of a storage provider operation, with the exception that made it fail.
 */
public class Result<T extends Throwable> {
    private final boolean success;
    private final T exception;

    public Result(boolean success) {
        this(success, null);
    }

    public Result(boolean success, T exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the operation succeeded.
     */
    public T getException() {
        return exception;
    }
}
