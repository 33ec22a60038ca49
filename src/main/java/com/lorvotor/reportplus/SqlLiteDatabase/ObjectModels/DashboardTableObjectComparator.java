/*
 * Orders dashboards and folders by title, case-insensitively, with null titles first.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import java.util.Comparator;

public class DashboardTableObjectComparator implements Comparator<DashboardResourceObject> {
    @Override
    public int compare(DashboardResourceObject lhs, DashboardResourceObject rhs) {
        // Two null titles tie; null sorts before "apple", and "Apple" ties with "apple".
        return lhs.title == null ?
                rhs.title == null ?
                        0: -1: rhs.title == null ? 1 : lhs.title.compareToIgnoreCase(rhs.title);
    }
}
