/*
 * Capability contracts such as Search and Sharing extend this to report their availability.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

public interface Feature {
    boolean isSupported();
}
