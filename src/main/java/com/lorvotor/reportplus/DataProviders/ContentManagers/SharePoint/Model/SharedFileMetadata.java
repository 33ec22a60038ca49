package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;

/**
 * What SyncFileHelper records beside a document copied to the shared folder: the document's
 * content URI, the file name, and the file's modification date when it was last synchronized.
 * It is kept as one line of JSON.
 */
public class SharedFileMetadata {
    private static final String CONTENT_URI = "contentUri";
    private static final String FILE_NAME = "fileName";
    private static final String LAST_MODIFIED_DATE = "lastModifiedDate";

    private Uri contentUri;
    private String fileName;
    private Date lastModifiedDate;

    public final Uri getContentUri() {
        return this.contentUri;
    }

    public final void setContentUri(Uri value) {
        this.contentUri = value;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String value) {
        this.fileName = value;
    }

    public final Date getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    public final void setLastModifiedDate(Date value) {
        this.lastModifiedDate = value;
    }

    /**
     * The date is written as milliseconds since the epoch.
     */
    public final String toJSONString() throws IOException {
        try {
            JSONObject json = new JSONObject();
            json.put(CONTENT_URI, this.contentUri != null ? this.contentUri.toString() : null);
            json.put(FILE_NAME, this.fileName);
            json.put(LAST_MODIFIED_DATE, this.lastModifiedDate != null ? this.lastModifiedDate.getTime() : null);
            return json.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Text that isn't such a JSON object throws IOException.
     */
    public static SharedFileMetadata fromJSONString(String jsonString) throws IOException {
        if (jsonString == null) {
            throw new IOException("Empty metadata");
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            SharedFileMetadata metadata = new SharedFileMetadata();
            if (json.has(CONTENT_URI)) {
                metadata.setContentUri(Uri.parse(json.getString(CONTENT_URI)));
            }
            metadata.setFileName(json.optString(FILE_NAME, null));
            if (json.has(LAST_MODIFIED_DATE)) {
                metadata.setLastModifiedDate(new Date(json.getLong(LAST_MODIFIED_DATE)));
            }
            return metadata;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
