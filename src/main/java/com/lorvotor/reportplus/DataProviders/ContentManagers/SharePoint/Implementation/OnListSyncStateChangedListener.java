/*
 * Notified with a list ID when sync is enabled or disabled for that list.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

public interface OnListSyncStateChangedListener {

    void onListSyncEnabled(String listId);

    void onListSyncDisabled(String listId);
}
