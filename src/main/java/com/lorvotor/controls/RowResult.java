package com.lorvotor.controls;

/**
 * One row of a result: its tuple, its totals and its per-column results. Each setter returns the
 * value it assigned.
 */
public class RowResult 
{
	/**
	 * Property for querying or setting the row tuple information
	 */
	public IList__1<Object> setRowTuple(IList__1<Object> value)
	{
		// The list is stored as passed, and null is accepted.
		return __rowTuple = value;
	}
	
	public IList__1<Object> getRowTuple()
	{
		return __rowTuple;
	}
	
	private IList__1<Object> __rowTuple;
	
	/**
	 * Property for querying or setting the row total information
	 */
	public IList__1<Object> setRowTotals(IList__1<Object> value)
	{
		return __rowTotals = value;
	}
	
	public IList__1<Object> getRowTotals()
	{
		return __rowTotals;
	}
	
	private IList__1<Object> __rowTotals;
	
	/**
	 * Property for querying or setting the col results information
	 */
	public IList__1<ColResult> setColResults(IList__1<ColResult> value)
	{
		return __colResults = value;
	}
	
	public IList__1<ColResult> getColResults()
	{
		return __colResults;
	}
	
	private IList__1<ColResult> __colResults;
}
