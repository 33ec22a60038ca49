/*
 * An RPDataSource for the OData provider, identified by its URL. The unique id is translated from
 * the provider type, "_" and the URL, and the URL also serves as the friendly server address.
 */
package com.lorvotor.controls;

public class ODataDataSource extends RPDataSource
{
    private String _url;

    public String setUrl(String value) {
        return _url = value;
    }

    public String getUrl() {
        return _url;
    }
    @Override
    public String getUniqueId()
    {
        return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(this.getProviderType(), "_"), this.getUrl()));
    }
    @Override
    public String getFriendlyServerUrl()
    {
        return this.getUrl();
    }
    @Override
    public String getProviderType()
    {
        return "ODATAPROVIDER";
    }
}
