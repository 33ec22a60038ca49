/*
 * Holds the title of a recently used item, fixed at construction since there is no setter.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class RecentItem {
    private String title;

    public RecentItem(String aTitle) {
        this.title = aTitle;
    }

    public final String getTitle() {
        return this.title;
    }
}
