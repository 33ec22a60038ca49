package com.lorvotor.controls;

/** Arranges and styles the data in the component as a grid. */
public class GridVisualizationSettings extends VisualizationSettings
{
	public GridVisualizationSettings()
	{
	}

	public static final String VisualizationName = "GRID";
	/** Gets the name of the visualization to be used. */
	public String getVisualizationType()
	{
		// Every instance reports the fixed type name GRID.
		return VisualizationName;
	}

	public IList__1<String> getColumnNameReferences()
	{
		// Always returns a new empty list, so the grid reports no column names it depends on.
		return new List__1<String>(new TypeInfo(String.class));
	}


	private GridVisualizationStyle _style;
	/** Gets or sets the data item style to use for the visualization. */
	public GridVisualizationStyle setStyle(GridVisualizationStyle value)
	{
		_style = value;
		return value;
	}
	public GridVisualizationStyle getStyle()
	{
		return _style;
	}

	private IEnumerable__1<VisualizationColumnStyle> _columns;
	/**
	 * The columns are stored as given, not copied.
	 */
	public IEnumerable__1<VisualizationColumnStyle> setColumns(IEnumerable__1<VisualizationColumnStyle> value)
	{
		_columns = value;
		return value;
	}
	public IEnumerable__1<VisualizationColumnStyle> getColumns()
	{
		return this._columns;
	}
}
