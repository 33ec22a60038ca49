package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.controls.CloudError;
import com.lorvotor.controls.CloudErrorBlock;
import com.lorvotor.controls.CloudFile;
import com.lorvotor.controls.CloudFileBlock;
import com.lorvotor.controls.CloudFileManager;
import com.lorvotor.controls.FileDownloadedBlock;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A file of a cloud drive read through the app's cloud file manager for the account's token. The
 * app reads files by id: their details and their content. Creating, listing, uploading, sharing,
 * deleting and renaming are not served.
 * The blocking operations wait for the file manager's callbacks, which come on the main thread,
 * so they must run on another thread.
 */
public class CloudRemoteFile extends AbsRemoteFile {
    private static final long TIMEOUT_SECONDS = 120;

    private final CloudFileManager manager;
    private final String id;
    private CloudFile details;

    public CloudRemoteFile(StorageProvider provider, CloudFileManager manager, String id) {
        super(provider);
        this.manager = manager;
        this.id = id;
    }

    @Override
    public String getDownloadUrl() {
        if (details == null) {
            return id;
        }
        return details.getDownloadUrl() != null ? details.getDownloadUrl() : details.getName();
    }

    /**
     * False when the file can't be found or read.
     */
    @Override
    public boolean fetchDetails() {
        final CloudFile[] found = new CloudFile[1];
        final CountDownLatch done = new CountDownLatch(1);
        manager.getMetadata(id, new CloudFileBlock() {
            @Override
            public void invoke(CloudFile result) {
                found[0] = result;
                done.countDown();
            }
        }, new CloudErrorBlock() {
            @Override
            public void invoke(CloudError error) {
                done.countDown();
            }
        }).execute();
        await(done);
        if (found[0] == null) {
            return false;
        }
        details = found[0];
        return true;
    }

    /**
     * Copies the content into the local file; false when the download or the copy fails.
     */
    @Override
    public boolean download(LocalFile local) {
        final String[] downloaded = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        manager.downloadFile(id, null, new FileDownloadedBlock() {
            @Override
            public void invoke(String file) {
                downloaded[0] = file;
                done.countDown();
            }
        }, new CloudErrorBlock() {
            @Override
            public void invoke(CloudError error) {
                done.countDown();
            }
        }).execute();
        await(done);
        if (downloaded[0] == null) {
            return false;
        }
        File downloadedFile = new File(downloaded[0]);
        try {
            FileUtils.copyFile(downloadedFile, local.getFile());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            downloadedFile.delete();
        }
    }

    private static void await(CountDownLatch done) {
        try {
            done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public RemoteFile create(LocalFile content) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RemoteFile create(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RemoteFile get(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RemoteFile> list() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean upload(LocalFile local) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String share(String user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String share(String user, int kind) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean rename(String name) {
        throw new UnsupportedOperationException();
    }
}
