/*
 * Gives every remote file the asynchronous half of its contract. Each Async method wraps one
 * blocking operation (fetchDetails, create, get, list, download, upload, share, delete, rename) in
 * a Delegate and hands it to AsyncUtils.doAsync along with the caller's Task. Subclasses implement
 * only the blocking methods, and each blocking call runs only when doAsync invokes its delegate.
 * The StorageProvider given at construction is kept for subclasses, which read it through
 * getStorageProvider.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.AsyncUtils;

import java.util.List;

public abstract class AbsRemoteFile implements RemoteFile {

    /**
     * Set by the constructor and not reassigned in this class. It is protected, so subclasses may
     * read it directly as well as through getStorageProvider.
     */
    protected StorageProvider provider;

    protected AbsRemoteFile(StorageProvider provider) {
        this.provider = provider;
    }


    @Override
    public void fetchDetailsAsync(Task<Boolean> task) {
        // The qualified AbsRemoteFile.this call reaches the concrete subclass's fetchDetails,
        // whatever members Delegate itself declares; every delegate below uses the same qualified
        // form.
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsRemoteFile.this.fetchDetails();
            }
        });
    }

    @Override
    public void createAsync(final LocalFile content, Task<RemoteFile> task) {
        AsyncUtils.doAsync(task, new Delegate<RemoteFile>() {
            @Override
            public RemoteFile invoke() {
                return AbsRemoteFile.this.create(content);
            }
        });
    }

    @Override
    public void createAsync(final String name, Task<RemoteFile> task) {
        AsyncUtils.doAsync(task, new Delegate<RemoteFile>() {
            @Override
            public RemoteFile invoke() {
                return AbsRemoteFile.this.create(name);
            }
        });
    }

    @Override
    public void getAsync(final String name, Task<RemoteFile> task) {
        AsyncUtils.doAsync(task, new Delegate<RemoteFile>() {
            @Override
            public RemoteFile invoke() {
                return AbsRemoteFile.this.get(name);
            }
        });
    }

    @Override
    public void listAsync(Task<List<RemoteFile>> task) {
        AsyncUtils.doAsync(task, new Delegate<List<RemoteFile>>() {
            @Override
            public List<RemoteFile> invoke() {
                return AbsRemoteFile.this.list();
            }
        });
    }

    @Override
    public void downloadAsync(final LocalFile local, Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsRemoteFile.this.download(local);
            }
        });
    }

    @Override
    public void uploadAsync(final LocalFile local, Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsRemoteFile.this.upload(local);
            }
        });
    }

    @Override
    public void shareAsync(final String user, Task<String> task) {
        AsyncUtils.doAsync(task, new Delegate<String>() {
            @Override
            public String invoke() {
                return AbsRemoteFile.this.share(user);
            }
        });
    }

    @Override
    public void shareAsync(final String user, final int kind, Task<String> task) {
        AsyncUtils.doAsync(task, new Delegate<String>() {
            @Override
            public String invoke() {
                return AbsRemoteFile.this.share(user, kind);
            }
        });
    }

    @Override
    public void deleteAsync(Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsRemoteFile.this.delete();
            }
        });
    }

    @Override
    public void renameAsync(final String name, Task<Boolean> task) {
        AsyncUtils.doAsync(task, new Delegate<Boolean>() {
            @Override
            public Boolean invoke() {
                return AbsRemoteFile.this.rename(name);
            }
        });
    }

    /**
     * Returns the same reference the constructor stored, so it is null if null was passed in.
     */
    protected StorageProvider getStorageProvider() {
        return this.provider;
    }

}
