/*
 * Provides asynchronous sharing operations for any RemoteFile. The two shareAsync overloads and
 * removeSharingAsync capture the file, the user and, where given, kind. Each hands
 * AsyncUtils.doAsync a Delegate that calls the subclass's blocking share or removeSharing. The
 * class keeps no fields of its own.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Sharing;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.AsyncUtils;

public abstract class AbsSharing implements Sharing {

    @Override
    public void shareAsync(final RemoteFile remoteFile, final String user, Task<String> task) {
        AsyncUtils.doAsync(task, new Delegate<String>() {
            @Override
            public String invoke() {
                return AbsSharing.this.share(remoteFile, user);
            }
        });
    }

    @Override
    public void shareAsync(final RemoteFile remoteFile, final String user, final int kind, Task<String> task) {
        AsyncUtils.doAsync(task, new Delegate<String>() {
            @Override
            public String invoke() {
                return AbsSharing.this.share(remoteFile, user, kind);
            }
        });
    }

    @Override
    public void removeSharingAsync(final RemoteFile remoteFile, final String user, Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsSharing.this.removeSharing(remoteFile, user);
            }
        });
    }
}
