/*
 * Holds the settings of a gauge visualization: the columns for the displayed value, target and
 * label, the minimum and maximum bounds each with a GaugeBoundType, the view type, the bands, and
 * flags for number mode and hiding on invalid data. Setters store and return their argument
 * without any checks. getColumnNameReferences reports the data columns the gauge reads.
 */
package com.lorvotor.controls;

public class GaugeVisualizationSettings extends VisualizationSettings {

	public String getVisualizationType() {
		return VisualizationName;
	}
	
	public static final String VisualizationName = "GAUGE";
	
	/**
	 * Only the display and label column names are gathered; null or empty names are skipped, and a
	 * name used for both is added once, e.g. both set to "Total" gives one entry.
	 */
	public IList__1<String> getColumnNameReferences()
	{
		HashSet__1<String> visualizationColumns = new HashSet__1<String> (new TypeInfo(String.class));
		if (!StringHelper.isNullOrEmpty(this.getDisplayColumnName()) && visualizationColumns.contains(this.getDisplayColumnName()) == false)
		{
			visualizationColumns.add(this.getDisplayColumnName());
		}
		if (!StringHelper.isNullOrEmpty(this.getLabelColumnName()) && visualizationColumns.contains(this.getLabelColumnName()) == false)
		{
			visualizationColumns.add(this.getLabelColumnName());
		}

		return EnumerableLinq.toList(new TypeInfo(String.class), visualizationColumns);
	}

	/**
	 * A float field starts at 0 until set, and setMinBound does not compare it with the max bound,
	 * so a minimum above the maximum can be stored.
	 */
	private float _minBound;
	/**
	 * The minimum value of the gauge.
	 */
	public float setMinBound(float value)
	{
		this._minBound = value;
		return value;
	}
	public float getMinBound()
	{
		return this._minBound;
	}

	/**
	 * Stays null until set, as does _maxBoundType; no default GaugeBoundType is chosen in this
	 * class.
	 */
	private GaugeBoundType _minBoundType;
	/**
	 * The GaugeBoundType value.
	 */
	public GaugeBoundType setMinBoundType(GaugeBoundType value)
	{
		this._minBoundType = value;
		return value;
	}
	public GaugeBoundType getMinBoundType()
	{
		return this._minBoundType;
	}

	private float _maxBound;
	/**
	 * The maximum value of the gauge.
	 */
	public float setMaxBound(float value)
	{
		this._maxBound = value;
		return value;
	}
	public float getMaxBound()
	{
		return this._maxBound;
	}

	private GaugeBoundType _maxBoundType;
	/**
	 * The GaugeBoundType value.
	 */
	public GaugeBoundType setMaxBoundType(GaugeBoundType value)
	{
		this._maxBoundType = value;
		return value;
	}
	public GaugeBoundType getMaxBoundType()
	{
		return this._maxBoundType;
	}

	private String _displayColumnName;
	/**
	 * The gauge value column name.
	 */
	public String setDisplayColumnName(String value)
	{
		this._displayColumnName = value;
		return value;
	}
	public String getDisplayColumnName()
	{
		return this._displayColumnName;
	}

	private String _targetColumnName;
	/**
	 * The target value column name.
	 */
	public String setTargetColumnName(String value)
	{
		this._targetColumnName = value;
		return value;
	}
	public String getTargetColumnName()
	{
		return this._targetColumnName;
	}


	private String _labelColumnName;
	/**
	 * The gauge label column name.
	 */
	public String setLabelColumnName(String value)
	{
		this._labelColumnName = value;
		return value;
	}
	public String getLabelColumnName()
	{
		return this._labelColumnName;
	}

	private boolean _numberMode;
	public boolean setNumberMode(boolean value)
	{
		this._numberMode = value;
		return value;
	}
	public boolean getNumberMode()
	{
		return this._numberMode;
	}

	/**
	 * Defaults to false, as does _numberMode, until the setter is called.
	 */
	private boolean _hideWhenInvalidData;
	/**
	 * Get/Set whether gauge item hides itself when invalid data is returned.
	 */
	public boolean setHideWhenInvalidData(boolean value)
	{
		this._hideWhenInvalidData = value;
		return value;
	}
	public boolean getHideWhenInvalidData()
	{
		return this._hideWhenInvalidData;
	}

	/**
	 * The setter keeps the caller's list reference rather than a copy, so later changes made
	 * through that reference show up here.
	 */
	private IList__1<ConditionalFormattingBand> _gaugeBands;
	/**
	 * Get/Set the gauge bands.
	 */
	public IList__1<ConditionalFormattingBand> setGaugeBands(IList__1<ConditionalFormattingBand> value)
	{
		this._gaugeBands = value;
		return value;
	}
	public IList__1<ConditionalFormattingBand> getGaugeBands()
	{
		return this._gaugeBands;
	}

	/**
	 * Stays null until set; this class picks no default view type.
	 */
	private GaugeViewType _viewType;
	/**
	 * The GaugeViewType value.
	 */
	public GaugeViewType setViewType(GaugeViewType value)
	{
		this._viewType = value;
		return value;
	}
	public GaugeViewType getViewType()
	{
		return this._viewType;
	}
}
