/*
 * Adapts subclasses that return SSAS schema rows as a java.util.List to ISsasClient by wrapping
 * that list in a JavaListWrapper__1.
 */
package com.lorvotor.controls;

import java.util.List;

public abstract class JavaSsasClientBase
	implements ISsasClient
{

	public IEnumerable__1<SsasDataRow> getSchemaDataSet(SSASDataSource ds, String datasetName, SsasRestrictions restrictions)
	{
		List<SsasDataRow> schema = this.getJavaSchemaDataSet(ds, datasetName, restrictions);
		// A null list from the subclass comes back as null rather than as an empty wrapper, so
		// callers must check for it.
		return schema == null ? null : new JavaListWrapper__1<SsasDataRow>(new TypeInfo(SsasDataRow.class), schema);
	}
	protected abstract List<SsasDataRow> getJavaSchemaDataSet(SSASDataSource ds, String datasetName, SsasRestrictions restrictions);
}
