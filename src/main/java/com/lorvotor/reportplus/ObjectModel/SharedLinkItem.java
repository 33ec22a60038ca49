/*
 * Identifies a shared dashboard or folder by type and id. The no-argument constructor yields
 * DASHBOARD with an empty id.
 */
package com.lorvotor.reportplus.ObjectModel;

public class SharedLinkItem {
    public enum SharedLinkTypes {
        DASHBOARD, FOLDER
    }

    public SharedLinkTypes itemType = SharedLinkTypes.DASHBOARD;
    public String itemId = "";

    public SharedLinkItem() {
    }

    public SharedLinkItem(SharedLinkTypes itemType, String itemId) {
        this.itemType = itemType;
        this.itemId = itemId;
    }
}
