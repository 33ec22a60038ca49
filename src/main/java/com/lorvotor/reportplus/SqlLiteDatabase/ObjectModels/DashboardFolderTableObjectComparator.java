/*
 * Orders folders alphabetically by title, ignoring case; both titles must be non-null or
 * compareToIgnoreCase throws.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import java.util.Comparator;

public class DashboardFolderTableObjectComparator implements Comparator<DashboardFolderTableObject> {
    @Override
    public int compare(DashboardFolderTableObject lhs, DashboardFolderTableObject rhs) {
        return lhs.title.compareToIgnoreCase(rhs.title);
    }
}
