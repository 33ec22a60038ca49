/*
 * One dashboard cell: id, grid position and span, title and its visibility, settings, and the
 * report model that loadFromDashboardItem reads for type, chart and gauge data.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DashboardItem extends DashboardBase {
    public String id;
    public int row;
    public int column;
    public int columnSpan;
    public int rowSpan;
    public String title;
    public boolean isTitleVisible;
    public DashboardItemSettingsConfig dashboardItemSettingsConfig;
    public ReportDashboardItemModel reportDashboardItemModel;
}
