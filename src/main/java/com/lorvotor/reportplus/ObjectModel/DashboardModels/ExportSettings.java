/*
 * Export options: title, subtitle, a list of DashboardExportPage entries and an export-all flag.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class ExportSettings extends DashboardBase {

    public boolean exportAllAnalysisItems;
    public String exportTitle;
    public ArrayList<DashboardExportPage> exportPages;
    public String exportSubTitle;
}
