/*
 * Presents a SharePoint site JSON record as a folder-like CloudFile listed under the "aSite"
 * section, named by its Title and identified by its Url. Size is reported as 0, the modified date
 * is the current time on each call, and MIME type, author and the embed, download and open URLs
 * are all null.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class SharePointSite extends CloudFile {
    public SharePointSite() {
    }

    public SharePointSite(HashMap json) {
        super(json);
    }

    public String getSectionKey() {
        return "aSite";
    }

    public String getType() {
        return "Site";
    }

    public boolean getIsFolder() {
        return true;
    }

    public String getName() {
        return resolveStringForKey("Title");
    }

    public String getPathIdentifier() {
        return resolveStringForKey("Url");
    }

    public long getSize() {
        return 0;
    }

    public Calendar getModifiedDate() {
        return Calendar.getInstance();
    }

    public String getMimeType() {
        return null;
    }

    public boolean getIsInTrash() {
        return false;
    }

    public String getAuthor() {
        return null;
    }

    public String getEmbedUrl() {
        return null;
    }

    public String getDownloadUrl() {
        return null;
    }

    public String getOpenUrl() {
        return null;
    }
}
