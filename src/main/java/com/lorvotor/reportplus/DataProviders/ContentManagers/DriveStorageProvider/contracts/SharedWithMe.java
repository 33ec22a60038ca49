package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;

import java.util.List;

/**
 * IProvider feature - action for working with (if supported) files shared from other accounts
 */

public interface SharedWithMe extends Feature
{
    /**
     * Gets information for file with shared-permissions
     * @param callback - callback delegate
     */
    void getAsync(String id, Task<RemoteFile> callback);

    /**
     * Blocking form of getAsync for a shared file id.
     */
    RemoteFile get(String id);

    /**
     * lists information for all shared files/folders
     * @param callback - callback delegate
     */
    void listAsync(Task<List<RemoteFile>> callback);


    /**
     * Blocking form of listAsync that returns every shared file or folder.
     */
    List<RemoteFile> list();

    /**
     * Checks whether a shared file exists
     * @param callback - callback delegate
     */
    void existsAsync(String id, Task<Boolean> callback);

    /**
     * Blocking form of existsAsync that is true when the shared id exists.
     */
    boolean exists(String id);

    @Override
    boolean isSupported();
}
