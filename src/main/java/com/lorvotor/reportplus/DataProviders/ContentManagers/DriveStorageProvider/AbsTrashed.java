/*
 * Wraps the blocking trash lookups so callers can run them through AsyncUtils.doAsync. existsAsync
 * and getAsync capture the name, listAsync captures nothing, and each builds a Delegate that calls
 * the subclass's exists, get or list. It mirrors AbsSharedWithMe method for method, differing only
 * in the interface it implements.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Trashed;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.AsyncUtils;

import java.util.List;

public abstract class AbsTrashed implements Trashed {

    @Override
    public void existsAsync(final String name, Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsTrashed.this.exists(name);
            }
        });
    }

    @Override
    public void getAsync(final String name, Task<RemoteFile> task) {
        AsyncUtils.doAsync(task, new Delegate<RemoteFile>() {
            @Override
            public RemoteFile invoke() {
                return AbsTrashed.this.get(name);
            }
        });
    }

    @Override
    public void listAsync(Task<List<RemoteFile>> task) {
        AsyncUtils.doAsync(task, new Delegate<List<RemoteFile>>() {
            @Override
            public List<RemoteFile> invoke() {
                return AbsTrashed.this.list();
            }
        });
    }
}
