/*
 * Records sync progress for one list: when the last sync finished, a sync token, a next-page value
 * and counts of items, pending downloads and download errors. A list counts as synchronized once a
 * sync date is set; the static helper also returns false for a null state. The number in sync is
 * the total minus the downloads still owed.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.Date;

public final class ListSyncState  {
    private String listName;
    private int listItemsCount;
    private int listMustDownloadCount;
    private int listDownloadErrorCount;
    private Date syncDate;
    private String syncToken;
    private String nextPage;

    public ListSyncState() {}

    public ListSyncState(String listName) {
        this.listName = listName;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date value) {
        syncDate = value;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * The sync date alone decides this; the counts and token play no part.
     */
    public boolean isInItemsSynchronizedState() {
        return syncDate != null;
    }

    /**
     * Null-safe form, so callers can pass a list's sync state without checking it first.
     */
    public static boolean isInItemsSynchronizedState(final ListSyncState syncState) {
        return syncState != null && syncState.isInItemsSynchronizedState();
    }

    public int getListItemsCount() {
        return listItemsCount;
    }

    public void setListItemsCount(int value) {
        listItemsCount = value;
    }

    public int getListMustDownloadCount() {
        return listMustDownloadCount;
    }

    public void setListMustDownloadCount(int value) {
        listMustDownloadCount = value;
    }

    public int getListDownloadErrorCount() {
        return listDownloadErrorCount;
    }

    public void setListDownloadErrorCount(int value) {
        listDownloadErrorCount = value;
    }

    /**
     * E.g. 120 items with 20 still to download gives 100 in sync.
     */
    public int getItemsInSync() {return listItemsCount - listMustDownloadCount;}
}
