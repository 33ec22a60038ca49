/*
 * Holds the outcome of a server side search: a status, an optional message, the result items and
 * the paging data used to fetch later pages. The status is UNDEFINED until a setter assigns it,
 * and items, message and paging stay null until they are set.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Represents a server side search response
 */
public class QueryResponse {
    private QueryStatusType status = QueryStatusType.UNDEFINED;
    private String message;
    private java.util.List<QueryItem> items;
    private QueryPaging queryPaging;

    public final QueryStatusType getStatus() {
        return this.status;
    }

    public final void setStatus(QueryStatusType value) {
        this.status = value;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String value) {
        this.message = value;
    }

    public final void setItems(java.util.List<QueryItem> value) {
        this.items = value;
    }

    public final java.util.List<QueryItem> getItems() {
        return this.items;
    }

    public final void setQueryPaging(QueryPaging value) {
        this.queryPaging = value;
    }

    public final QueryPaging getQueryPaging() {
        return this.queryPaging;
    }
}
