package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

/**
 * A user's role on a file; role 0 is the owner.
 */
public interface UserRole {
    int getRole();

    UserInfo getUserInfo();
}
