/*
 * Names one Uservoice resource by its path under a data source; the signature is the source's
 * unique id (its URL) directly followed by the path, and URL updates are ignored.
 */
package com.lorvotor.reportplus.DataProviders.Uservoice;

import com.lorvotor.controls.DataSourceItem;

public class UservoiceDataSourceItem extends DataSourceItem{
    private String _path;

    public String getPath() {
        return _path;
    }

    public void setPath(String _path) {
        this._path = _path;
    }

    @Override
    public void updateUrl(String newUrl) {
        // Do nothing
    }

    @Override
    public String getSignature() {
        return getDataSource().getUniqueId() + getPath();
    }

    @Override
    public String getProviderType() {
        return "USERVOICE";
    }
}
