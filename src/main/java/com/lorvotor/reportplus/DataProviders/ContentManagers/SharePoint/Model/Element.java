package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Base of the SharePoint objects shown to the user (webs, lists, items, views and attachments):
 * each has a title, a URL and a description.
 */
public class Element {
    private String title;
    private String url;
    private String description;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String value) {
        this.url = value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }
}
