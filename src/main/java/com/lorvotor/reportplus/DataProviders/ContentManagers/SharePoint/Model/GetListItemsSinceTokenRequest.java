/*
 * Extends the list-items request with a change token. The request always starts with a null folder
 * item, and rowLimit is the only option its builder exposes.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public final class GetListItemsSinceTokenRequest extends GetListItemsRequest {
    private String changeToken;

    public GetListItemsSinceTokenRequest(List list, String changeToken, String pagingToken) {
        // Passes null as the folder item, so this request never has a folder item unless
        // setFolderItem is called later.
        super(null, list, pagingToken);
        this.changeToken = changeToken;
    }

    public String getChangeToken() {
        return changeToken;
    }

    public static class Builder {
        /**
         * build returns this same instance, so the builder and the caller share one mutable
         * request.
         */
        private GetListItemsSinceTokenRequest request;

        public static Builder newWithList(List list, String changeToken, String pagingToken) {
            Builder b = new Builder();
            b.request = new GetListItemsSinceTokenRequest(list, changeToken, pagingToken);

            return b;
        }

        public final Builder setRowLimit(int rowLimit) {
            this.request.setRowLimit(rowLimit);
            return this;
        }


        public final GetListItemsSinceTokenRequest build() {
            return this.request;
        }
    }
}
