/*
 * Data source item whose provider type is COMPOSITE, whose signature is its data source's id, and
 * whose updateUrl does nothing.
 */
package com.lorvotor.controls;

public class CompositeDataSourceItem extends DataSourceItem
{
    public CompositeDataSourceItem()
    {
    }

    public String getProviderType()
    {
        return "COMPOSITE";
    }

    public String getSignature()
    {




        return getDataSource().getId();
    }

    public void updateUrl(String url)
    {
    }
}
