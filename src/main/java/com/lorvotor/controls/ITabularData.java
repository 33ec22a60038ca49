/*
 * Tabular result: rows, column metadata, selected row indices and a truncation flag.
 */
package com.lorvotor.controls;

public interface ITabularData
{
	IList__1<IDataRow> getData();
	boolean getIsDataTruncated();
	IList__1<IDataColumn> getMetadata();
	IList__1<Integer> getSelectedRows();
}
