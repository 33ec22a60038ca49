/*
 * Exposes the columns a subclass returns from getJavaColumns as an IList__1, wrapping them anew on
 * each getColumns call.
 */
package com.lorvotor.controls;

import java.util.List;

public abstract class JavaSharepointQueryBase
	implements ISharepointQuery
{
	public IList__1<IDataColumn> getColumns()
	{
		return new RPJavaListWrapper<IDataColumn>(IDataColumn.class, getJavaColumns());
	}

	protected abstract List<IDataColumn> getJavaColumns();
}
