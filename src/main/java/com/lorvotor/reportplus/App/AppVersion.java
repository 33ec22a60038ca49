package com.lorvotor.reportplus.App;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXMLSerializer;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;

/**
 * The app version that last ran on this device, kept in the settings directory like
 * ReportPlusSettings. With no file yet the number is negative, so the home screen imports the
 * samples on the first run.
 */
public class AppVersion extends DashboardBase
{
    private static AppVersion _current;

    public int versionNumber = -1;

    public static AppVersion GetCurrent()
    {
        if(_current == null) {
            _current = (AppVersion)DashboardXmlParser.deserialize(DashboardFileManager.getCurrentAppVersionXmlFile(), AppVersion.class);
            if(_current == null) {
                _current = new AppVersion();
            }
        }

        return _current;
    }

    public void save()
    {
        DashboardXMLSerializer.serialize(this, DashboardFileManager.getCurrentAppVersionXmlFile());
    }
}
