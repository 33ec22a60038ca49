/*
 * Adds the web's URL and GUID to the recent item title, and all three are fixed at construction;
 * the constructor takes the GUID first, then the URL, then the title.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class RecentWeb extends RecentItem {
    private String url;
    private String guid;

    public RecentWeb(String srcGuid, String srcUrl, String srcTitle) {
        super(srcTitle);
        this.url = srcUrl;
        this.guid = srcGuid;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getGuid() {
        return this.guid;
    }
}
