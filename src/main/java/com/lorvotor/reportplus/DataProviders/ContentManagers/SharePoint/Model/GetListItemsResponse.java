/*
 * Carries one page of list items plus the paging token, both stored exactly as passed, nulls
 * included.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class GetListItemsResponse {
    private java.util.List<Item> items;

    private String pagingToken;

    public GetListItemsResponse(java.util.List<Item> items, String pagingToken) {
        this.items = items;
        this.pagingToken = pagingToken;
    }

    public final java.util.List<Item> getItems() {
        return items;
    }

    public final String getPagingToken() {
        return pagingToken;
    }
}
