/*
 * Plain holder for one PDF export's data and settings. The constructor leaves the references null
 * and the int fields at zero, and starts the page size at Letter portrait until the settings
 * dialog fills them in.
 */
package com.lorvotor.reportplus.Export;

import android.graphics.Bitmap;

import com.pdfjet.Letter;

import java.util.List;

public class ExportInfo {
    public WidgetExportInfo DashboardScreen;
    public WidgetExportInfo DocumentInfo;
    public List<WidgetExportInfo> WidgetInfo;
    public Bitmap HeaderLogo;
    public float[] PageOrientation;
    public String Author;
    public int HeaderLineColor;
    public int MaxColumnNumber;
    public int MaxRowNumber;

    public ExportInfo() {
        DashboardScreen = null;
        DocumentInfo = null;
        WidgetInfo = null;
        HeaderLogo = null;
        PageOrientation = Letter.PORTRAIT;
        Author = null;
    }
}
