/*
 * Holds the properties shared by every dashboard item: an id, a grid position given by row and
 * column with row and column spans, a title with its visibility flag, and the visualization,
 * navigation and style settings. Each setter stores its argument unchanged and returns it, and
 * each getter returns the field as stored. Object references are kept as passed in, so a caller
 * that later changes one of those objects changes the item too.
 */
package com.lorvotor.controls;

public abstract class DashboardItemBase
{
	private String _id;
	public String setId(String value)
	{
		_id = value;
		return value;
	}
	public String getId()
	{
		return _id;
	}

	/**
	 * Row, column and the spans accept any int, including zero or negative values; nothing here
	 * checks that an item fits within a layout.
	 */
	private int _row;
	public int setRow(int value)
	{
		_row = value;
		return value;
	}
	public int getRow()
	{
		return _row;
	}

	private int _column;
	public int setColumn(int value)
	{
		_column = value;
		return value;
	}
	public int getColumn()
	{
		return _column;
	}

	private int _rowSpan;
	public int setRowSpan(int value)
	{
		_rowSpan = value;
		return value;
	}
	public int getRowSpan()
	{
		return _rowSpan;
	}

	private int _columnSpan;
	public int setColumnSpan(int value)
	{
		_columnSpan = value;
		return value;
	}
	public int getColumnSpan()
	{
		return _columnSpan;
	}

	/**
	 * Starts as false until it is set.
	 */
	private boolean _isTitleVisible;
	public boolean setIsTitleVisible(boolean value)
	{
		_isTitleVisible = value;
		return value;
	}
	public boolean getIsTitleVisible()
	{
		return _isTitleVisible;
	}

	private String _title;
	public String setTitle(String value)
	{
		_title = value;
		return value;
	}
	public String getTitle()
	{
		return _title;
	}

	private VisualizationSettings _visualizationSettings;
	public VisualizationSettings setVisualizationSettings(VisualizationSettings value)
	{
		_visualizationSettings = value;
		return value;
	}
	public VisualizationSettings getVisualizationSettings() 
	{
		return _visualizationSettings;
	}

	private NavigationActions _navigationActions;
	public NavigationActions setNavigationActions(NavigationActions value) 
	{
		_navigationActions = value;
		return value;
	}
	public NavigationActions getNavigationActions() 
	{
		return _navigationActions;
	}

	private DashboardItemStyleSettings _styleSettings;
	public DashboardItemStyleSettings setStyleSettings(DashboardItemStyleSettings value) 
	{
		_styleSettings = value;
		return value;
	}
	public DashboardItemStyleSettings getStyleSettings() 
	{
		return _styleSettings;
	}
}
