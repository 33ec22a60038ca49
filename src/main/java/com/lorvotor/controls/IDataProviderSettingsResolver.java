/*
 * Service that returns the provider settings for a given data source.
 */
package com.lorvotor.controls;

public interface IDataProviderSettingsResolver extends IService
{
	IDataProviderSettings getProviderSettings(DataSourceItem dataSource);
}
