/*
 * Result exposing its column schema and serialized form, and loading itself into a table builder.
 */
package com.lorvotor.controls;

public interface IMultidimensionalResult
{
	public IList__1<IDataColumn> getSchema();
	public String getSerializedResult();

	public void loadInto(ITableBuilder builder);
}
