/*
 * Subclasses build queries from a java.util.List: the interface method passes its IList__1
 * columns, wrapped in a JavaListProxy, to the abstract overload.
 */
package com.lorvotor.controls;

import java.util.List;

public abstract class JavaSharepointClientBase
	extends JavaQueryClientBase
	implements ISharepointClient
{

	public ICustomQuery createQuery(DataSourceItem item, IList__1<IDataColumn> columns)
	{
		return this.createQuery(item, new JavaListProxy(columns));
	}
	protected abstract ICustomQuery createQuery(DataSourceItem item, List<IDataColumn> columns);
}
