/*
 * Holds the parameters for one request for list items: the target list, an optional folder item, a
 * paging token, a row limit, sort order, view, view fields and two option flags. Callers either
 * use a constructor and then the setters, or start from one of the two Builder factories and chain
 * flag calls before build. No option is validated or checked against another here.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.FieldRefElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.OrderByElement;

public class GetListItemsRequest {
    /**
     * Default page size, used until setRowLimit or the builder's rowLimit replaces it.
     */
    private static final int ROW_LIMIT = 150;

    private List list;
    /**
     * Stored as given, so zero or a negative value is kept unchanged.
     */
    private int rowLimit = ROW_LIMIT;
    private boolean recursiveAll = false;
    private boolean filterByPendingDocumentsToSync = false;
    /**
     * Null when made by the one-argument constructor or by newWithList(list, folderItem).
     */
    private String pagingToken;
    private OrderByElement orderBy;
    /**
     * Stays null unless passed to the three-argument constructor or set later.
     */
    private Item folderItem;
    private View view;
    private java.util.List<FieldRefElement> viewFields;

    public GetListItemsRequest(List list) {
        this.list = list;
    }

    /**
     * Chains to the one-argument constructor first, so list is set before the folder item and
     * paging token are stored.
     */
    public GetListItemsRequest(Item folderItem, List list, String pagingToken) {
        this(list);
        this.folderItem = folderItem;
        this.pagingToken = pagingToken;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public final List getList() {
        return list;
    }

    public final void setList(List list) {
        this.list = list;
    }

    public final int getRowLimit() {
        return rowLimit;
    }

    public final OrderByElement getOrderBy() {
        return orderBy;
    }

    public final boolean isRecursiveAll() {
        return recursiveAll;
    }

    public final boolean isFilterByPendingDocumentsToSync() {
        return filterByPendingDocumentsToSync;
    }

    public final void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    public final Item getFolderItem() {
        return folderItem;
    }

    public final void setFolderItem(Item value) {
        folderItem = value;
    }

    public final String getPagingToken() {
        return pagingToken;
    }

    public final void setPagingToken(String value) {
        pagingToken = value;
    }

    public final void setRecursiveAll(boolean value) {
        recursiveAll = value;
    }

    public final void setFilterByPendingDocumentsToSync(boolean value) {
        filterByPendingDocumentsToSync = value;
    }

    public final void setOrderBy(OrderByElement value) {
        orderBy = value;
    }

    public final void setViewFields(java.util.List<FieldRefElement> viewFields) {
        this.viewFields = viewFields;
    }

    public final java.util.List<FieldRefElement> getViewFields() {
        return viewFields;
    }

    public static class Builder {
        /**
         * Set only by the newWithList factories. build hands back this same object, not a copy, so
         * builder calls made after build still change the request already returned.
         */
        private GetListItemsRequest request;

        /**
         * Arguments come in the order list then folderItem, the reverse of the constructor's
         * order. The paging token is left null.
         */
        public static Builder newWithList(List list, Item folderItem) {
            Builder b = new Builder();
            b.request = new GetListItemsRequest(folderItem, list, null);
            return b;
        }

        public static Builder newWithList(List list) {
            Builder b = new Builder();
            b.request = new GetListItemsRequest(list);
            return b;
        }

        public final GetListItemsRequest build() {
            return this.request;
        }

        /**
         * The builder can only turn flags on. Turning one off again requires the request's own
         * setters.
         */
        public final Builder recursiveAll() {
            this.request.setRecursiveAll(true);
            return this;
        }

        public final Builder filterByPendingDocumentsToSync() {
            this.request.setFilterByPendingDocumentsToSync(true);
            return this;
        }

        public final Builder rowLimit(int limit) {
            this.request.setRowLimit(limit);
            return this;
        }
    }
}
