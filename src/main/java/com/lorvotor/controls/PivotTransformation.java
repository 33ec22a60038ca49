/*
 * Describes a pivot operation as three lists (row dimensions, column dimensions and measures),
 * each of which starts empty, plus a grand-totals flag that starts false. toString joins each list
 * with commas and combines the results with the flag and the base transformation's text.
 */
package com.lorvotor.controls;

public class PivotTransformation extends DataTransformation implements IPivotTransformation
{
public PivotTransformation()
{
this.setRowDimensions(new List__1<IPivotDimension>(new TypeInfo(IPivotDimension.class)));
this.setColDimensions(new List__1<IPivotDimension>(new TypeInfo(IPivotDimension.class)));
this.setMeasures(new List__1<IMeasureElement>(new TypeInfo(IMeasureElement.class)));
}
public IList__1<IPivotDimension> setRowDimensions(IList__1<IPivotDimension> value)
{
return this._rowDimensions = value;
}

private IList__1<IPivotDimension> _rowDimensions;
public IList__1<IPivotDimension> getRowDimensions()
{
return this._rowDimensions;
}
public IList__1<IPivotDimension> setColDimensions(IList__1<IPivotDimension> value)
{
return this._colDimensions = value;
}

private IList__1<IPivotDimension> _colDimensions;
public IList__1<IPivotDimension> getColDimensions()
{
return this._colDimensions;
}
public IList__1<IMeasureElement> setMeasures(IList__1<IMeasureElement> value)
{
return this._measures = value;
}

private IList__1<IMeasureElement> _measures;
public IList__1<IMeasureElement> getMeasures()
{
return this._measures;
}
public boolean setComputeGrandTotals(boolean value)
{
return this._computeGrandTotals = value;
}

/**
 * Defaults to false. In this class it is only stored and shown in toString.
 */
private boolean _computeGrandTotals;
public boolean getComputeGrandTotals()
{
return this._computeGrandTotals;
}
/**
 * Gives the form [P:flag|rows|cols|measures|base]. With no column dimensions the third slot is
 * blank, as in [P:flag|R||M|base].
 */
@Override
public String toString() 
{
	String r = TypeHelperString.join(new TypeInfo(IPivotDimension.class), ",", this.getRowDimensions());
	String c = TypeHelperString.join(new TypeInfo(IPivotDimension.class), ",", this.getColDimensions());
	String m = TypeHelperString.join(new TypeInfo(IMeasureElement.class), ",", this.getMeasures());

	return StringHelper.format("[P:{0}|{1}|{2}|{3}|{4}]", this.getComputeGrandTotals(), r, c, m, super.toString());
}
}
