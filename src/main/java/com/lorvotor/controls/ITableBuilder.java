/*
 * Sink taking columns and rows of values; addRow returns a flag and the input columns are
 * readable.
 */
package com.lorvotor.controls;

public interface ITableBuilder
{
	void addColumn(IDataColumn column);
	boolean addRow(IList__1<Object> values);
	IList__1<IDataColumn> getInputColumns();
}
