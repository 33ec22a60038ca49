package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * A row of the RecentDocuments table: the document's item id and list, with the icon and the
 * "web/list" description shown beside its title.
 */
public class RecentDocument extends RecentItem {
    private int webRowId;
    private String listName;
    private String itemID;
    private String iconName;
    private String description;

    /**
     * webRowId is the row id of the RecentDocuments row, which updates address.
     */
    public RecentDocument(int webRowId, String title) {
        super(title);
        this.webRowId = webRowId;
    }

    public final int getWebRowId() {
        return this.webRowId;
    }

    public final void setListName(String value) {
        this.listName = value;
    }

    public final void setItemID(String value) {
        this.itemID = value;
    }

    public final void setIconName(String value) {
        this.iconName = value;
    }

    public final void setDescription(String value) {
        this.description = value;
    }
}
