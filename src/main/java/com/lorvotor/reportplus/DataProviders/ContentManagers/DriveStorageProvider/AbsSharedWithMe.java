/*
 * Adds asynchronous versions of the shared-with-me lookups. existsAsync, getAsync and listAsync
 * each wrap the matching blocking exists, get or list in a Delegate and pass it, with the caller's
 * Task, to AsyncUtils.doAsync. The class has no fields, so a subclass only needs to implement the
 * three blocking methods.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.SharedWithMe;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.AsyncUtils;

import java.util.List;

public abstract class AbsSharedWithMe implements SharedWithMe {

    @Override
    public void existsAsync(final String name, Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsSharedWithMe.this.exists(name);
            }
        });
    }

    @Override
    public void getAsync(final String name, Task<RemoteFile> task) {
        AsyncUtils.doAsync(task, new Delegate<RemoteFile>() {
            @Override
            public RemoteFile invoke() {
                return AbsSharedWithMe.this.get(name);
            }
        });
    }

    @Override
    public void listAsync(Task<List<RemoteFile>> task) {
        AsyncUtils.doAsync(task, new Delegate<List<RemoteFile>>() {
            @Override
            public List<RemoteFile> invoke() {
                return AbsSharedWithMe.this.list();
            }
        });
    }
}
