/*
 * Holds the display settings for a grid: font size, foreground and background color strings for
 * column titles, row titles, cell values and totals. It also holds flags for row-title fill,
 * alternate-row fill, fixed left columns and hidden grand totals, plus separator styles and colors
 * and alignments for text, numeric and date content. Each setting is a private field behind a
 * getter and a setter. Nothing validates a value or ties one setting to another, so any
 * combination can be stored. Setters return the value just stored, not the object or the prior
 * value, so they cannot be chained but can sit inside an expression.
 */
package com.lorvotor.controls;

public class GridVisualizationStyle
{
	/**
	 * The constructor sets nothing, so until a setter runs every object-typed setting reads back
	 * as null and every boolean as false. Code reading fonts, colors, separator styles or
	 * alignments from a fresh instance must handle null.
	 */
	public GridVisualizationStyle()
	{
	}

	private FontSize _columnTitlesFontSize;


	/**
	 * Returns its argument, not the value it replaced, and every setter in this class does the
	 * same: setColumnTitlesFontSize(x) evaluates to x.
	 */
	public FontSize setColumnTitlesFontSize(FontSize value)
	{
		_columnTitlesFontSize = value;
		return value;
	}


	public com.lorvotor.controls.FontSize getColumnTitlesFontSize()
	{
		return _columnTitlesFontSize;
	}

	/**
	 * Colors are kept as plain strings with no parsing or format check, so a malformed value is
	 * stored as given.
	 */
	private String _columnTitlesForegroundColor;

	public String setColumnTitlesForegroundColor(String value)
	{
		_columnTitlesForegroundColor = value;
		return value;
	}


	public String getColumnTitlesForegroundColor()
	{
		return _columnTitlesForegroundColor;
	}

	private String _columnTitlesBackgroundColor;

	public String setColumnTitlesBackgroundColor(String value)
	{
		_columnTitlesBackgroundColor = value;
		return value;
	}


	public String getColumnTitlesBackgroundColor()
	{
		return _columnTitlesBackgroundColor;
	}

	/**
	 * Stored independently of the row-title background color; turning this flag on neither sets
	 * nor checks a color.
	 */
	private boolean _fillRowTitles;

	public boolean setFillRowTitles(boolean value)
	{
		_fillRowTitles = value;
		return value;
	}


	public boolean getFillRowTitles()
	{
		return _fillRowTitles;
	}

	private FontSize _rowTitlesFontSize;


	public FontSize setRowTitlesFontSize(FontSize value)
	{
		_rowTitlesFontSize = value;
		return value;
	}


	public FontSize getRowTitlesFontSize()
	{
		return _rowTitlesFontSize;
	}

	private String _rowTitlesForegroundColor;

	public String setRowTitlesForegroundColor(String value)
	{
		_rowTitlesForegroundColor = value;
		return value;
	}


	public String getRowTitlesForegroundColor()
	{
		return _rowTitlesForegroundColor;
	}

	private String _rowTitlesBackgroundColor;

	public String setRowTitlesBackgroundColor(String value)
	{
		_rowTitlesBackgroundColor = value;
		return value;
	}


	public String getRowTitlesBackgroundColor()
	{
		return _rowTitlesBackgroundColor;
	}

	private FontSize _cellValuesFontSize;


	public FontSize setCellValuesFontSize(FontSize value)
	{
		_cellValuesFontSize = value;
		return value;
	}


	public FontSize getCellValuesFontSize()
	{
		return _cellValuesFontSize;
	}

	private String _cellValuesForegroundColor;

	public String setCellValuesForegroundColor(String value)
	{
		_cellValuesForegroundColor = value;
		return value;
	}


	public String getCellValuesForegroundColor()
	{
		return _cellValuesForegroundColor;
	}

	private String _cellValuesBackgroundColor;

	public String setCellValuesBackgroundColor(String value)
	{
		_cellValuesBackgroundColor = value;
		return value;
	}


	public String getCellValuesBackgroundColor()
	{
		return _cellValuesBackgroundColor;
	}

	/**
	 * Linked to _fillAlternateColor by name only. Turning this on leaves that color null unless it
	 * is set separately.
	 */
	private boolean _fillAlternateRows;

	public boolean setFillAlternateRows(boolean value)
	{
		_fillAlternateRows = value;
		return value;
	}


	public boolean getFillAlternateRows()
	{
		return _fillAlternateRows;
	}

	private String _fillAlternateColor;

	public String setFillAlternateColor(String value)
	{
		_fillAlternateColor = value;
		return value;
	}


	public String getFillAlternateColor()
	{
		return _fillAlternateColor;
	}

	private String _gridBorderColor;

	public String setGridBorderColor(String value)
	{
		_gridBorderColor = value;
		return value;
	}


	public String getGridBorderColor()
	{
		return _gridBorderColor;
	}

	private String _gridBackgroundColor;

	public String setGridBackgroundColor(String value)
	{
		_gridBackgroundColor = value;
		return value;
	}


	public String getGridBackgroundColor()
	{
		return _gridBackgroundColor;
	}

	/**
	 * Row and column separators each have their own style field and color field, and all four are
	 * set separately.
	 */
	private GridLineSeparatorStyle _rowSeparatorStyle;


	public GridLineSeparatorStyle setRowSeparatorStyle(GridLineSeparatorStyle value)
	{
		_rowSeparatorStyle = value;
		return value;
	}


	public GridLineSeparatorStyle getRowSeparatorStyle()
	{
		return _rowSeparatorStyle;
	}

	private String _rowSeparatorColor;

	public String setRowSeparatorColor(String value)
	{
		_rowSeparatorColor = value;
		return value;
	}


	public String getRowSeparatorColor()
	{
		return _rowSeparatorColor;
	}

	private GridLineSeparatorStyle _columnSeparatorStyle;


	public GridLineSeparatorStyle setColumnSeparatorStyle(GridLineSeparatorStyle value)
	{
		_columnSeparatorStyle = value;
		return value;
	}


	public GridLineSeparatorStyle getColumnSeparatorStyle()
	{
		return _columnSeparatorStyle;
	}

	private String _columnSeparatorColor;

	public String setColumnSeparatorColor(String value)
	{
		_columnSeparatorColor = value;
		return value;
	}


	public String getColumnSeparatorColor()
	{
		return _columnSeparatorColor;
	}

	/**
	 * A free-form label for this set of settings; storing it has no effect on any other field
	 * here.
	 */
	private String _styleName;

	public String setStyleName(String value)
	{
		_styleName = value;
		return value;
	}


	public String getStyleName()
	{
		return _styleName;
	}

	private FontSize _totalFontSize;


	public FontSize setTotalFontSize(FontSize value)
	{
		_totalFontSize = value;
		return value;
	}


	public FontSize getTotalFontSize()
	{
		return _totalFontSize;
	}

	private String _totalForegroundColor;

	public String setTotalForegroundColor(String value)
	{
		_totalForegroundColor = value;
		return value;
	}


	public String getTotalForegroundColor()
	{
		return _totalForegroundColor;
	}

	private String _totalBackgroundColor;

	public String setTotalBackgroundColor(String value)
	{
		_totalBackgroundColor = value;
		return value;
	}


	public String getTotalBackgroundColor()
	{
		return _totalBackgroundColor;
	}

	private boolean _fixedLeftColumns;

	public boolean setFixedLeftColumns(boolean value)
	{
		_fixedLeftColumns = value;
		return value;
	}


	public boolean getFixedLeftColumns()
	{
		return _fixedLeftColumns;
	}

	/**
	 * Text, numeric and date alignments are three separate fields; setting one leaves the other
	 * two unchanged.
	 */
	private TextAlignment _textAlignment;


	public TextAlignment setTextAlignment(TextAlignment value)
	{
		_textAlignment = value;
		return value;
	}


	public TextAlignment getTextAlignment()
	{
		return _textAlignment;
	}

	private TextAlignment _numericAlignment;


	public TextAlignment setNumericAlignment(TextAlignment value)
	{
		_numericAlignment = value;
		return value;
	}


	public TextAlignment getNumericAlignment()
	{
		return _numericAlignment;
	}

	private TextAlignment _dateAlignment;


	public TextAlignment setDateAlignment(TextAlignment value)
	{
		_dateAlignment = value;
		return value;
	}


	public TextAlignment getDateAlignment()
	{
		return _dateAlignment;
	}

	/**
	 * Reads false until set, like every boolean in this class.
	 */
	private boolean _hideGrandTotals;

	public boolean setHideGrandTotals(boolean value)
	{
		_hideGrandTotals = value;
		return value;
	}


	public boolean getHideGrandTotals()
	{
		return _hideGrandTotals;
	}
}
