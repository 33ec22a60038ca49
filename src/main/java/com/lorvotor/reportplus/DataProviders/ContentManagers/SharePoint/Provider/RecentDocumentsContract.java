/*
 * Holds the constants of a content provider contract: the authority, its base URI, and the table
 * URI and column names for recent-documents rows.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Provider;

import android.net.Uri;

public final class RecentDocumentsContract {

    public static final String AUTHORITY = "com.lorvotor.shareplus.recentdocuments";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + RecentDocumentsContract.AUTHORITY);

    private RecentDocumentsContract() {
    }

    public static final class RecentDocuments {
        /**
         * Resolves to the base URI plus "/RecentDocuments".
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "RecentDocuments");
        public static final String ITEMID = "itemID";
        public static final String LISTNAME = "listName";
        public static final String ICONNAME = "iconName";
        public static final String RECENTDATE = "recentDate";
        public static final String FILENAME = "fileName";
        public static final String DESCRIPTION = "description";
        public static final String SERIAL = "serial";

        private RecentDocuments() {
        }
    }
}
