package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;

import java.util.List;

/**
 * A file or folder of a storage provider. Each blocking operation has an Async form that reports
 * to a task on the main thread.
 */
public interface RemoteFile {

    /**
     * The address the content is downloaded from; where the provider gives none, the file's name.
     */
    String getDownloadUrl();

    boolean fetchDetails();

    void fetchDetailsAsync(Task<Boolean> task);

    RemoteFile create(LocalFile content);

    void createAsync(LocalFile content, Task<RemoteFile> task);

    RemoteFile create(String name);

    void createAsync(String name, Task<RemoteFile> task);

    RemoteFile get(String name);

    void getAsync(String name, Task<RemoteFile> task);

    List<RemoteFile> list();

    void listAsync(Task<List<RemoteFile>> task);

    boolean download(LocalFile local);

    void downloadAsync(LocalFile local, Task<Boolean> task);

    boolean upload(LocalFile local);

    void uploadAsync(LocalFile local, Task<Boolean> task);

    String share(String user);

    void shareAsync(String user, Task<String> task);

    String share(String user, int kind);

    void shareAsync(String user, int kind, Task<String> task);

    boolean delete();

    void deleteAsync(Task<Boolean> task);

    boolean rename(String name);

    void renameAsync(String name, Task<Boolean> task);
}
