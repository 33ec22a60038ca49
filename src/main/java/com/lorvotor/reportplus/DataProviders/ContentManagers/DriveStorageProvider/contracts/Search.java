package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;

import java.util.List;

/**
 * IProvider feature - action for searching files/folders
 */
public interface Search extends Feature
{

    /**
     * method for searching files/folders
     * @param query - query parameters (formatted according provider specs)
     * @param callback - callback delegate
     */
    void queryAsync(String query, Task<List<RemoteFile>> callback);

    /**
     * Blocking form of queryAsync that returns the matching files directly.
     */
    List<RemoteFile> query(String query);

    void firstAsync(String query, Task<RemoteFile> callback);

    /**
     * Blocking form of firstAsync that returns a single match for the query.
     */
    RemoteFile first(String query);
}
