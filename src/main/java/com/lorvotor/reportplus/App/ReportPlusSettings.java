/*
 * Lazily loaded singleton of app-wide user and display settings, stored as XML in the settings
 * file through the dashboard serializer and parser. getSettings returns the cached object;
 * otherwise it loads from disk, and if that gives null it creates an object with the field
 * defaults and writes it back at once so the file exists on the next load.
 */
package com.lorvotor.reportplus.App;

import android.graphics.Bitmap;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXMLSerializer;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.pdfjet.Letter;

public class ReportPlusSettings extends DashboardBase
{
    /**
     * Cached instance, set only inside getSettings; calling loadSettings directly does not update
     * it.
     */
    private static ReportPlusSettings _settingsObject;

    public boolean offlineMode = false;
    public boolean keepScreenOn = false;
    public boolean enablePassCode = false;
    public boolean allowDiagnosticDataCollection = true;

    public String configurationPath = null;


    /**
     * Visibility flags, each defaulting to true.
     */
    public boolean showOfflineMode = true;
    public boolean showDisableAutoLock = true;
    public boolean showSwitchConfiguration = true;
    public boolean showManageAccounts = true;
    public boolean showRecycleBin = true;
    public boolean showHelp = true;
    public boolean showFeedback = true;
    public boolean showAboutUs = true;
    public boolean showManageConnections = true;
    public boolean showAllowDiagnosticDataCollection = true;

    public String AuthorName = null;
    public String CompanyName = null;

    public Bitmap CompanyLogo = null;

    public int MaxColumnNumber = 8;
    public int MaxRowNumber = 200;

    /**
     * Page size array from the PDF library's Letter class, set by default to its portrait
     * orientation.
     */
    public float[] PdfPageOrientation = Letter.PORTRAIT;

    public static ReportPlusSettings getSettings()
    {
        if(_settingsObject != null) {
            return _settingsObject;
        }

        _settingsObject = loadSettings();
        if(_settingsObject == null){
            _settingsObject = new ReportPlusSettings();
            _settingsObject.saveSettings();
        }

        return _settingsObject;
    }

    public void saveSettings()
    {
        // Overwrites the settings file with this object's current field values.
        DashboardXMLSerializer.serialize(this, FileManager.resolveSettingsFile());
    }

    /**
     * Returns a new object read from the file each call, or whatever null the parser yields, which
     * getSettings treats as having no settings yet.
     */
    public static ReportPlusSettings loadSettings()
    {
        return (ReportPlusSettings)DashboardXmlParser.deserialize(FileManager.resolveSettingsFile(), ReportPlusSettings.class);
    }
}
