/*
 * Callback contract for dashboard and folder cells: one pair of methods opens the tapped item and
 * one overloaded pair handles its overflow action, each given the cell and its data row.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;

public interface DashboardSelectorDelegate {

    void navigateToDashboard(DashboardCell cell, DashboardTableObject dashboardTableObject);
    void navigateToFolder(DashboardFolderCell cell, DashboardFolderTableObject dashboardFolderTableObject);

    void overflowClicked(DashboardCell cell, DashboardTableObject dashboardTableObject);
    void overflowClicked(DashboardFolderCell cell, DashboardFolderTableObject dashboardFolderTableObject);
}
