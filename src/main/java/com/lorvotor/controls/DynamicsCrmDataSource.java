package com.lorvotor.controls;

public class DynamicsCrmDataSource extends RPDataSource
{
    public DynamicsCrmDataSource()
    {
    }
    /**
     * The URL of the Dynamics CRM organization.
     *
     */
    private String _url;
    public String setUrl(String value)
    {
        _url = value;
        return value;
    }
    public String getUrl()
    {
        return _url;
    }
    /**
     * Gets the unique id for this data source.
     *
     */
    public String getUniqueId()
    {
        return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(getProviderType(), "_"), getUrl()));
    }
    /**
     * Gets the specified URI converted to user friendly name.
     *
     */
    public String getFriendlyServerUrl()
    {
        // No conversion is done; the URL is returned unchanged.
        return getUrl();
    }
    /**
     * Gets the provider type for this DataSource.
     *
     */
    public String getProviderType()
    {
        return "DYNAMICS_CRM";
    }
}
