/*
 * The signature contains only the provider type, so every instance reports the same "SALESFORCE"
 * signature; updateUrl does nothing.
 */
package com.lorvotor.controls;

public class SalesForceDataSourceItem extends DataSourceItem
{
	@Override
	public String getProviderType()
	{
		return "SALESFORCE";
	}
	
	@Override
	public String getSignature()
	{
		return StringHelper.format("{0}", getProviderType());
	}
	
	@Override
	public void updateUrl(String url)
	{
	}
}
