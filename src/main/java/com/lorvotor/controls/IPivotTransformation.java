/*
 * Pivot transformation settings: row and column dimension lists, a measure list and a grand-totals
 * flag.
 */
package com.lorvotor.controls;

public interface IPivotTransformation extends IDataTransformation
{
	IList__1<IPivotDimension> getColDimensions();
	boolean getComputeGrandTotals();
	IList__1<IMeasureElement> getMeasures();
	IList__1<IPivotDimension> getRowDimensions();
}
