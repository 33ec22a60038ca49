/*
 * Per-item export options: item id, text, export titles, exclusion flag and grid-as-image flag.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DashboardExportPage extends DashboardBase {
    public String itemID;
    public String text;
    public boolean excludeFromReport;
    public boolean exportGridAsImage;
    public String exportTitle;
    public String exportOriginalTitle;
}
