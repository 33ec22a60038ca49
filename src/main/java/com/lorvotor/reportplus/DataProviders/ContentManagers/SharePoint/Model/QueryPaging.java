/*
 * Holds the paging state of a search result: the start index, the page size and the total match
 * count, where -1 means unknown for the last two. Callers set the three values, then use
 * hasMoreItems and getNextPageIndex to decide whether to request another page and where it starts.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class QueryPaging {
    private int startAt;
    private int count = -1;
    private int totalAvailable = -1;

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getTotalAvailable() {
        return this.totalAvailable;
    }

    public final void setTotalAvailable(int value) {
        this.totalAvailable = value;
    }

    public final void setStartAt(int value) {
        this.startAt = value;
    }

    /**
     * Example: startAt 1, count 100 and totalAvailable 250 give 101 <= 250, so there are more
     * items, and the next page index is 101.
     */
    public final boolean hasMoreItems() {
        // Only reports more items when both the page size and the total available matches are known.
        return (this.count > 0) && (this.totalAvailable > 0) && (this.startAt + this.count <= this.totalAvailable);
    }

    public final int getNextPageIndex() {
        return this.startAt + this.count;
    }
}
