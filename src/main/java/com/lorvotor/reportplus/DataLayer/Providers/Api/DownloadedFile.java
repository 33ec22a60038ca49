/*
 * Describes a file held as a URL, a local path or bytes, plus an optional content type; each
 * constructor sets one source and leaves the other two null.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadedFile {
    public DownloadedFile(URL url, String contentType) {
        this.url = url;
        this.contentType = contentType;
    }

    public DownloadedFile(String localPath, String contentType) {
        this.localPath = localPath;
        this.contentType = contentType;
    }

    public DownloadedFile(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    public DownloadedFile(byte[] data) {
        this(data, null);
    }

    public InputStream getInputStream() throws IOException {
        // Picks the source in order: bytes, then URL, then local path. Each call opens a new
        // stream, which the caller must close.
        return data != null ? new ByteArrayInputStream(data) : url != null ? url.openStream() : new FileInputStream(localPath);
    }

    public String getContentType() {
        return contentType;
    }

    public String toString() {
        // Uses the same priority as getInputStream; in-memory data is shown as a fixed label
        // instead of its bytes.
        return data != null ? "in-memory data" : url != null? url.toString() : localPath;
    }

    private URL url;
    private byte[] data;
    private String localPath;
    private String contentType;
}
