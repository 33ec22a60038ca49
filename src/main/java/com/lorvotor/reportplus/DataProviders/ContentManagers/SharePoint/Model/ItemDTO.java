package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.Date;

/**
 * The few columns of a list item kept in the CacheItems table, enough to show the item in a list
 * without loading its attributes.
 */
public class ItemDTO {
    private int rowId;
    private String id;
    private String title;
    private String description;
    private String fileName;
    private String listName;
    private String iconName;
    private Date modifiedDate;
    private boolean folder;
    private boolean document;

    public final void setRowId(int value) {
        this.rowId = value;
    }

    public final void setId(String value) {
        this.id = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final void setFileName(String value) {
        this.fileName = value;
    }

    public final void setListName(String value) {
        this.listName = value;
    }

    /**
     * The drawable name of the item's icon, as ItemIconHelper gives it.
     */
    public final String getIconName() {
        return this.iconName;
    }

    public final void setIconName(String value) {
        this.iconName = value;
    }

    public final void setModifiedDate(Date value) {
        this.modifiedDate = value;
    }

    public final void setFolder(boolean value) {
        this.folder = value;
    }

    public final boolean isDocument() {
        return this.document;
    }

    public final void setDocument(boolean value) {
        this.document = value;
    }
}
