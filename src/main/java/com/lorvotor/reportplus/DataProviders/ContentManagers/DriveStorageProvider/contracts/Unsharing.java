package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

/**
 * IProvider feature - action for working with (if supported) unsharing of files
 */
public interface Unsharing extends Feature
{
}
