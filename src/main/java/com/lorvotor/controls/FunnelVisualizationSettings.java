/*
 * Holds the settings of a funnel visualization: the columns that supply labels and values, the
 * theme and chart layout, and flags for legend, gradients and labels. Each setter stores its
 * argument and returns it unchanged, and none of them validates the value. getColumnNameReferences
 * reports which data columns the funnel reads, from the label and value column settings.
 */
package com.lorvotor.controls;

public class FunnelVisualizationSettings extends VisualizationSettings {
	
	public String getVisualizationType() {
		return VisualizationName;
	}

	/**
	 * Shared constant returned by getVisualizationType, so every instance reports the same type
	 * name.
	 */
	public static final String VisualizationName = "FUNNEL";
	
	private String _themeName;
	/**
	*  Gets the theme name.
	*/
	public String setThemeName(String value)
	{
		this._themeName = value;
		return value;
	}
	public String getThemeName()
	{
		return this._themeName;
	}
	
	private String _valueColumn;
	public String setValueColumn(String value)
	{
		this._valueColumn = value;
		return value;
	}
	public String getValueColumn()
	{
		return this._valueColumn;
	}
	
	private String _labelColumn;
	
	/**
	*  Gets the label column name.
	*/
	public String setLabelColumn(String value)
	{
		this._labelColumn = value;
		return value;
	}
	public String getLabelColumn()
	{
		return this._labelColumn;
	}
	
	private ChartLayoutName _layoutName;
	public ChartLayoutName setLayoutName(ChartLayoutName value)
	{
		this._layoutName = value;
		return value;
	}
	public ChartLayoutName getLayoutName()
	{
		return this._layoutName;
	}
	
	/**
	 * The three boolean flags default to false until their setters are called.
	 */
	private boolean _showLegend;
	public boolean setShowLegend(boolean value)
	{
		this._showLegend = value;
		return value;
	}
	public boolean getShowLegend()
	{
		return this._showLegend;
	}
	
	private boolean _showGradients;
	/**
	*  Gets if color transitions should be visualized as gradients.
	*/
	public boolean setShowGradients(boolean value)
	{
		this._showGradients = value;
		return value;
	}
	public boolean getShowGradients()
	{
		return this._showGradients;
	}
	
	private boolean _showLabels;
	/**
	*  Gets if the labels should be visualized.
	*/
	public boolean setShowLabels(boolean value)
	{
		this._showLabels = value;
		return value;
	}
	public boolean getShowLabels()
	{
		return this._showLabels;
	}

	public IList__1<String> getColumnNameReferences()
	{
		// The set starts empty on every call, so the contains checks only matter when the label
		// and value columns hold the same name; e.g. both set to "Sales" gives a single entry.
		HashSet__1<String> visualizationColumns = new HashSet__1<String> (new TypeInfo(String.class));
		if (!StringHelper.isNullOrEmpty(this.getLabelColumn()) && visualizationColumns.contains(this.getLabelColumn()) == false)
		{
			visualizationColumns.add(this.getLabelColumn());
		}
		if (!StringHelper.isNullOrEmpty(this.getValueColumn()) && visualizationColumns.contains(this.getValueColumn()) == false)
		{
			visualizationColumns.add(this.getValueColumn());
		}

		// The list holds zero, one or two names, and null or empty columns are left out, so a
		// funnel with neither column set yields an empty list.
		return EnumerableLinq.toList(new TypeInfo(String.class), visualizationColumns);
	}

}
