package com.lorvotor.controls;

/**
 * Settings for the single-row visualization, identified by the type string "SINGLE_ROW", holding
 * one style object and the column styles.
 */
public class SingleRowVisualizationSettings extends VisualizationSettings
{
	public static final String VisualizationName = "SINGLE_ROW";

	public SingleRowVisualizationSettings()
	{

	}

	public String getVisualizationType()
	{

		return VisualizationName;
	}

	/**
	 * Returns a new empty list on each call, so no column names are reported and changes to the
	 * returned list are not kept.
	 */
	public IList__1<String> getColumnNameReferences()
	{

		return new List__1<String>(new TypeInfo(String.class));
	}

	private SingleRowVisualizationStyle _style;
	public SingleRowVisualizationStyle setStyle(SingleRowVisualizationStyle value)
	{
		_style = value;
		return value;
	}

	public SingleRowVisualizationStyle getStyle()
	{
		return _style;
	}

	/**
	 * Stored as passed; stays null until setColumns is called.
	 */
	private IEnumerable__1<com.lorvotor.controls.VisualizationColumnStyle> _columns;
	public IEnumerable__1<com.lorvotor.controls.VisualizationColumnStyle> setColumns(IEnumerable__1<com.lorvotor.controls.VisualizationColumnStyle> value)
	{
		_columns = value;
		return value;
	}

	public IEnumerable__1<com.lorvotor.controls.VisualizationColumnStyle> getColumns()
	{
		return _columns;
	}
}
