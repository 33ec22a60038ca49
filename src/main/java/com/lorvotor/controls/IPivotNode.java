/*
 * Pivot tree node: add and getChild create and find children by key, aggregate takes a measure
 * index and a value, and column results, row results and totals are read back.
 */
package com.lorvotor.controls;

public interface IPivotNode
{
	IPivotNode add(Object key, DataType keyDataType, boolean isTotal);
	void aggregate(int measureIndex, Object value);
	IPivotNode getChild(Object key);
	IList__1<ColResult> getColResults();
	Object getKey();
	IList__1<Object> getPath();
	IList__1<RowResult> getRowResults(IList__1<ColResult> flatColumns, int numberOfMeasures);
	IList__1<Object> getTotals();
}
