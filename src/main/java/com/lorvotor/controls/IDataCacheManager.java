/*
 * Service that fetches tabular data from an incremental provider under given requirements and
 * builder, and fetches a data source's column schema.
 */
package com.lorvotor.controls;

public interface IDataCacheManager extends IService
{
	ITabularData getData(IIncrementalDataProvider provider, IDataRequirements requirements, IAdvancedTableBuilder builder);

	IList__1<IDataColumn> getSchema(IIncrementalDataProvider provider, DataSourceItem dataSource, ISchemaRequirements requirements);
}
