/*
 * Holds the list of per-column results of type inference; the list stays null until setColumns is
 * called.
 */
package com.lorvotor.controls;

public class InferTypesResult
{
	public InferTypesResult()
	{
	
	}

	private List__1<InferTypesResultColumn> _columns;
	/**
	 * Returns the value it stores so the call can be used inside an expression.
	 */
	public List__1<InferTypesResultColumn> setColumns(List__1<InferTypesResultColumn> value)
	{
		_columns = value;
		return value;
	}
	
	public List__1<InferTypesResultColumn> getColumns()
	{
		return this._columns;
	}
}
