package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream, ignoring null and any error on closing.
     */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
