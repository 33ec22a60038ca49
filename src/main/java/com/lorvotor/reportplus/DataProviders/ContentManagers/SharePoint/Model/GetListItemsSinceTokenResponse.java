/*
 * Carries the result of one change query: changed items, deleted items, a change token, a
 * next-page marker, and flags for a full sync and for list metadata. A Builder gathers the values
 * in any order and passes them to the constructor when build is called. Callers can use
 * hasMoreChanges to decide whether another page of changes is available.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.text.TextUtils;

public class GetListItemsSinceTokenResponse {
    private java.util.List<Item> items;
    private java.util.List<DeletedItem> deletedItems;
    private String changeToken;
    private String nextPage;
    private boolean needsFullSync;
    private boolean hasListMetadata;

    /**
     * Stores both lists by reference without copying them, and any argument may be null.
     */
    public GetListItemsSinceTokenResponse(java.util.List<Item> items, java.util.List<DeletedItem> deletedItems, String changeToken, String nextPage, boolean needsFullSync, boolean hasListMetadata) {
        this.items = items;
        this.deletedItems = deletedItems;
        this.changeToken = changeToken;
        this.nextPage = nextPage;
        this.needsFullSync = needsFullSync;
        this.hasListMetadata = hasListMetadata;
    }

    public final java.util.List<Item> getItems() {
        return items;
    }

    public final java.util.List<DeletedItem> getDeletedItems() {
        return deletedItems;
    }

    public final String getChangeToken() {
        return changeToken;
    }

    public final String getNextPage() {
        return nextPage;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either value gives false, while a
     * non-empty marker such as "p2" gives true.
     */
    public final boolean hasMoreChanges() {
        return !TextUtils.isEmpty(nextPage);
    }

    /**
     * Only reports the flag passed in. Nothing here derives it from the items or tokens.
     */
    public final boolean needsFullSync() {
        return needsFullSync;
    }

    public final boolean getHasListMetadata() {
        return hasListMetadata;
    }

    /**
     * Unlike the request builders, each build call creates a new response from the builder's
     * current fields. Repeated builds therefore give separate objects that still share the same
     * list references.
     */
    public static class Builder {
        /**
         * Fields never set stay at their Java defaults, null for lists and strings and false for
         * flags, and are passed through to the response unchanged.
         */
        private java.util.List<Item> items;
        private java.util.List<DeletedItem> deletedItems;
        private String changeToken;
        private String nextPage;
        private boolean needsFullSync;
        private boolean hasListMetadata;

        public static Builder createNew() {
            return new Builder();
        }

        public final Builder setItems(java.util.List<Item> items) {
            this.items = items;
            return this;
        }

        public final Builder setDeletedItems(java.util.List<DeletedItem> deletedItems) {
            this.deletedItems = deletedItems;
            return this;
        }

        public final Builder setNextPage(String nextPage) {
            this.nextPage = nextPage;
            return this;
        }

        public final Builder setChangeToken(String changeToken) {
            this.changeToken = changeToken;
            return this;
        }

        public final Builder setHasListMetadata(boolean hasListMetadata) {
            this.hasListMetadata = hasListMetadata;
            return this;
        }

        public final Builder setNeedsFullSync(boolean value) {
            this.needsFullSync = value;
            return this;
        }

        /**
         * Argument order here must match the constructor: items, deleted items, change token, next
         * page, then the two flags.
         */
        public final GetListItemsSinceTokenResponse build() {
            return new GetListItemsSinceTokenResponse(this.items, this.deletedItems, this.changeToken, this.nextPage, this.needsFullSync, this.hasListMetadata);
        }
    }
}
