/*
 * Picks the dashboard cell layout: Small puts the thumbnail beside the labels, Large puts it above
 * them.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

public enum DashboardCellMode {
    Large,
    Small;
}
