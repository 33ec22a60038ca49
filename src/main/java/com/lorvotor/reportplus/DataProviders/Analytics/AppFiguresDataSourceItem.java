/*
 * Holds one resource path for the analytics source; the connection uses this path to find the
 * schema entry, build the request URL and choose the reply layout.
 */
package com.lorvotor.reportplus.DataProviders.Analytics;

import com.lorvotor.controls.DataSourceItem;

public class AppFiguresDataSourceItem extends DataSourceItem {
    private String _path;

    public String getPath() {
        return _path;
    }

    public void setPath(String path) {
        this._path = path;
    }

    @Override
    public String getProviderType() {
        return "APPFIGURES";
    }

    @Override
    public void updateUrl(String url) {
        // nothing to update
    }

    /**
     * Joins the source's unique id and the path with no separator, so each path under one source
     * gets its own signature.
     */
    @Override
    public String getSignature() {
        return getDataSource().getUniqueId() + getPath();
    }
}
