/*
 * Per-item settings: navigation wrapping, display type, edit mode flag, title and icon path.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DashboardItemSettingsConfig extends DashboardBase {
    public boolean wrapInNavController;
    public DataModelEnums.SettingsDisplayTypeEnum settingsDisplayTypeEnum;
    public boolean isEditModeOn;
    public String dashboardItemTitle;
    public String dashboardPathForIcon;
}
