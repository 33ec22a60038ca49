/*
 * Describes one aggregated measure: a source column, an aggregation type, a label, a hidden flag
 * and a measure index. PivotBuilder uses the index to read this measure's value from column, row
 * and grand totals.
 */
package com.lorvotor.controls;

public class PivotMeasure extends PivotElement implements IPivotMeasure
{
	public PivotMeasure(String sourceColumn, int index, AggregationType aggregationType, String label)
	{
		super(sourceColumn);

		this.setMeasureIndex(index);
		this.setAggregationType(aggregationType);
		this.setMeasureLabel(label);
	}

	/**
	 * Same as the first constructor but also sets the hidden flag, which the first leaves false.
	 */
	public PivotMeasure(String sourceColumn, int index, AggregationType aggregationType, String label, boolean isHidden)
	{
		super(sourceColumn);

		this.setMeasureIndex(index);
		this.setAggregationType(aggregationType);
		this.setMeasureLabel(label);
		this.setIsHidden(isHidden);
	}

	public boolean setIsHidden(boolean value) { this._isHidden = value; return value; }
	private boolean _isHidden;
	@Override
	public boolean getIsHidden() { return this._isHidden; }

	@Override
	public boolean getIsComputed() { return false; }

	public int setMeasureIndex(int value) { this._measureIndex = value; return value; }
	private int _measureIndex;
	@Override
	public int getMeasureIndex() { return this._measureIndex; }

	public String setMeasureLabel(String value) { this._measureLabel = value; return value; }
	private String _measureLabel;
	@Override
	public String getMeasureLabel() { return this._measureLabel; }

	public AggregationType setAggregationType(AggregationType value) { this._aggregationType = value; return value; }
	private AggregationType _aggregationType;
	@Override
	public AggregationType getAggregationType() { return this._aggregationType; }

	@Override
	public String toString()
	{
		// Renders as "[column:aggregationType]", like PivotDimension.
		return StringHelper.format("[{0}:{1}]", this.getSourceColumn(), this.getAggregationType());
	}
}
