package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

/**
 * A failure of a storage provider, such as a sign-in without a saved credential.
 */
public class DrivenException extends Exception {
    private static final long serialVersionUID = 1L;

    public DrivenException(String message) {
        super(message);
    }
}
