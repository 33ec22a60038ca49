package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;

/**
 * Optional capability for granting and revoking access to a file by email address.
 */
public interface Sharing extends Feature
{
    /**
     * Share file to person (using email)
     * @param email Email address of person with which file will be shared
     */
    void shareAsync(RemoteFile file, String email, Task<String> callback);

    /**
     * Blocking form of shareAsync without a role that returns the result string directly.
     */
    String share(RemoteFile file, String email);
    /**
     * Share a provided file to Person(email) with role
     * @param file file to be shared
     * @param email mail address of person with which file will be shared
     * @param role role granted to the person
     */
    void shareAsync(RemoteFile file, String email, int role, Task<String> callback);

    /**
     * Role is an int code, and no values for it are defined here.
     */
    String share(RemoteFile file, String email, int role);
    /**
     * Remove a shared person from a shared file
     * @param permissionId Id of the permission that needs to be removed
     */
    void removeSharingAsync(RemoteFile file, String permissionId, Task<Boolean> callback);

    /**
     * Blocking form of removeSharingAsync, where permissionId selects the grant to drop.
     */
    boolean removeSharing(RemoteFile file, String permissionId);

    @Override
    boolean isSupported();
}
