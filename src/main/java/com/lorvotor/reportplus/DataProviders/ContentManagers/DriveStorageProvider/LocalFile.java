package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import java.io.File;

/**
 * A file on the device that a remote file is downloaded to or uploaded from.
 */
public class LocalFile {
    private final File file;

    public LocalFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
