/*
 * Describes the analytics API as a data source: its unique id and its user-facing server URL are
 * both the API host, and its provider type is APPFIGURES.
 */
package com.lorvotor.reportplus.DataProviders.Analytics;

import com.lorvotor.controls.RPDataSource;

public class AppFiguresDataSource extends RPDataSource {
    @Override
    public String getUniqueId() {
        return "https://api.appfigures.com";
    }

    @Override
    public String getFriendlyServerUrl() {
        return "https://api.appfigures.com";
    }

    @Override
    public String getProviderType() {
        return "APPFIGURES";
    }
}
