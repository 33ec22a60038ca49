/*
 * Holds a Uservoice account's server URL, which serves both as the unique id and as the friendly
 * server URL that UservoiceConnection prefixes to its API paths.
 */
package com.lorvotor.reportplus.DataProviders.Uservoice;

import com.lorvotor.controls.RPDataSource;

public class UservoiceDataSource extends RPDataSource{

    private String _url;

    public String getUrl() {
        return _url;
    }

    public void setUrl(String _url) {
        this._url = _url;
    }

    @Override
    public String getUniqueId() {
        return _url;
    }

    @Override
    public String getFriendlyServerUrl() {
        return _url;
    }

    @Override
    public String getProviderType() {
        return "USERVOICE";
    }
}
