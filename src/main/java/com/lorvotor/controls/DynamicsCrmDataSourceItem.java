/*
 * Describes one Dynamics CRM entity inside a data source. It holds the organization and entity
 * name and derives a provider-prefixed signature from them.
 */
package com.lorvotor.controls;

public class DynamicsCrmDataSourceItem extends DataSourceItem
{
    private String _organization;
    public String setOrganization(String value)
    {
        _organization = value;
        return _organization;
    }
    public String getOrganization()
    {
        return _organization;
    }
    private String _entityName;
    public String setEntityName(String value)
    {
        _entityName = value;
        return value;
    }
    public String getEntityName()
    {
        return _entityName;
    }
    /**
     * @return DYNAMICS_CRM.
     */
    public String getProviderType()
    {
        return "DYNAMICS_CRM";
    }
    /**
     * @return a unique identifier based on the data source and the entity name.
     */
    public String getSignature()
    {
        // For entity name "account" the result has the form "DYNAMICS_CRM:<data source>.account",
        // with the data source formatted into the middle.
        return StringHelper.format("{0}:{1}.{2}", getProviderType(), getDataSource(), getEntityName());
    }
    public void updateUrl(String url)
    {
    }
}
