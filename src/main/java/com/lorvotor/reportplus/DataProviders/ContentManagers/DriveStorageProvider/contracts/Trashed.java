package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;

import java.util.List;

/**
 * IProvider feature - actions for working with trash bin
 */

public interface Trashed extends Feature
{
    /// <summary>Method get trashed item
    /// async representation of method.</summary>
    /// <param name="id">A string value.(id of the file)</param>
    /// <param name="callback">A Task value.</param>
    void getAsync(String id, Task<RemoteFile> callback);
    /*/
     * Gets information about an item in the trashbin
     *@param id - id of trashed file, returned from remove action
    */
    RemoteFile get(String id);

    /**
     * Lists the items in the trash bin through the callback.
     */
    void listAsync(Task<List<RemoteFile>> callback);

    /**
     * Blocking form of listAsync for the trash bin.
     */
    List<RemoteFile> list();

    /**
     * Checks through the callback whether a trashed id exists.
     */
    void existsAsync(String id, Task<Boolean> callback);

    /**
     * Blocking form of existsAsync for the trash bin.
     */
    boolean exists(String id);
    /**Allows to know if trash is supported*/
    @Override
    boolean isSupported();
}
