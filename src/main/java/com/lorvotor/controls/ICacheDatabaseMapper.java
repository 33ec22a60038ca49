/*
 * Service that names input caches per data source and output caches per data source plus
 * transformations, gives a named cache's creation time, and offers touch by name.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public interface ICacheDatabaseMapper extends IService
{
	Calendar getCreatedOn(String name);

	String getInputCacheDatabaseName(DataSourceItem dataSource);

	String getOutputCacheDatabaseName(DataSourceItem dataSource, IEnumerable__1<IDataTransformation> transformations);

	void touch(String name);
}
