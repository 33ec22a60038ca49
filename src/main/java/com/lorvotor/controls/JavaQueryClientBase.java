/*
 * Subclasses return the schema as a plain java.util.List from getJavaSchema, and getSchema wraps
 * it in a JavaListWrapper__1 typed as IDataColumn.
 */
package com.lorvotor.controls;

import java.util.List;

public abstract class JavaQueryClientBase
	implements IQueryClient
{

	public IList__1<IDataColumn> getSchema(DataSourceItem item, ICustomQuery query)
	{
		List<IDataColumn> schema = getJavaSchema(item, query);
		return new JavaListWrapper__1<IDataColumn>(new TypeInfo(IDataColumn.class), schema);
	}
	protected abstract List<IDataColumn> getJavaSchema(DataSourceItem item, ICustomQuery query);
}
