package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

/**
 * A failure of a storage provider, the type its results are declared with.
 */
public class DrivenException extends Exception {
    private static final long serialVersionUID = 1L;
}
