/*
 * Dashboard-wide settings: title and its visibility, preview mode, render type, an int maxAge and
 * a lastUpdate Date.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.Date;

public class GeneralSettings extends DashboardBase {

    public int maxAge;
    public boolean enablePreviewMode;
    public Date lastUpdate;
    public String title;
    public DataModelEnums.RenderReportType renderReportType;
    public boolean showTitle;
}
