/*
 * Holds one PDF section's options and images: title, description, visibility, grid-as-image
 * choice, owning dashboard, screenshots, and WidgetIndex (-1 unless tied to a widget).
 */
package com.lorvotor.reportplus.Export;

import android.graphics.Bitmap;

import com.lorvotor.reportplus.DashboardModel.Dashboard;

public class WidgetExportInfo {
    public int WidgetIndex = -1;
    public String Title = null;
    public String Description = null;
    public Bitmap OriginalScreenshot = null;
    public Bitmap Screenshot = null;
    public boolean Visible = true;
    public boolean ExportGridAsImage = false;
    public Dashboard Dashboard = null;
}
