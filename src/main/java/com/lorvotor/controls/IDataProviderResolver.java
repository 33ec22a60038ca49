/*
 * Service that picks the data provider for a given data source.
 */
package com.lorvotor.controls;

public interface IDataProviderResolver extends IService
{
	IDataProvider getProvider(DataSourceItem dataSource);
}
