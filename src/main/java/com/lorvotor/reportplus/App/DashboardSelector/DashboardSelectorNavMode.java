/*
 * Lists the four navigation modes a dashboard selector can be in.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

public enum DashboardSelectorNavMode {
    Dashboards,
    Recent,
    Favorites,
    Search
}
