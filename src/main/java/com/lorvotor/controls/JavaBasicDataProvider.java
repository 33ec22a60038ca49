/*
 * Lets subclasses return a schema as a plain java.util.List, which getSchema wraps in an
 * RPJavaListWrapper typed to IDataColumn.
 */
package com.lorvotor.controls;

import java.util.List;

public abstract class JavaBasicDataProvider extends BasicDataProvider
{
	@Override
	public IList__1<IDataColumn> getSchema(DataSourceItem item, ISchemaRequirements requirements)
	{
		return new RPJavaListWrapper<IDataColumn>(IDataColumn.class, getJavaSchema(item, requirements));
	}
	
	protected abstract List<IDataColumn> getJavaSchema(DataSourceItem item, ISchemaRequirements requirements);
}
