package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import java.util.List;

/**
 * The users that have a role on a file.
 */
public interface Permission {
    List<UserRole> getRoles();

    UserRole getOwner();

    boolean isOwner(UserInfo user);
}
