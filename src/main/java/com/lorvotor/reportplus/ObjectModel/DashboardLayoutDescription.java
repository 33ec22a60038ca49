/*
 * Converts a Dashboard into a layout summary. The summary holds the grid size, the theme name and
 * one DashboardItemLayoutDescription per item, in the dashboard's item order.
 */
package com.lorvotor.reportplus.ObjectModel;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.Dashboard;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardItem;

import java.util.ArrayList;

public class DashboardLayoutDescription extends DashboardBase {
    public String themeName;
    public int rows;
    public int columns;
    public ArrayList<DashboardItemLayoutDescription> items;

    public static DashboardLayoutDescription loadFromDashboard(Dashboard dashboard) {
        DashboardLayoutDescription dld = new DashboardLayoutDescription();
        dld.rows = dashboard.rows;
        dld.columns = dashboard.columns;
        dld.items = new ArrayList<DashboardItemLayoutDescription>();
        dld.themeName = dashboard.themeName;
        // The for-each loop needs dashboard.items to be non-null; an empty list gives an empty
        // items list.
        for(DashboardItem item : dashboard.items) {
            dld.items.add(DashboardItemLayoutDescription.loadFromDashboardItem(item));
        }
        return dld;
    }
}
