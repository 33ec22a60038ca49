package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Plain holder of download counters for an offline list. The setters do not validate, so counts
 * can be negative and are never checked against each other.
 */
public class OfflineListDownloadStatusDTO {
    private int itemsCount;
    private int mustDownloadCount;
    private int downloadErrorCount;

    /**
     * Total of items on a list
     * @return int
     */
    public final int getItemsCount() {
        return itemsCount;
    }

    public final void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    /**
     * How many items must be downloaded
     */
    public final int getMustDownloadCount() {
        return mustDownloadCount;
    }

    public final void setMustDownloadCount(int mustDownloadCount) {
        this.mustDownloadCount = mustDownloadCount;
    }

    /**
     * How many items failed on download
     */
    public final int getDownloadErrorCount() {
        return downloadErrorCount;
    }

    public final void setDownloadErrorCount(int downloadErrorCount) {
        this.downloadErrorCount = downloadErrorCount;
    }

}
