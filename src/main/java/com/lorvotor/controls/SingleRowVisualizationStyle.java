package com.lorvotor.controls;

/**
 * Holds the display options for a single-row visualization: orientation, title and first-row
 * flags, colours, text sizes and alignments. Every setter stores its value and returns it. Unset
 * fields keep Java defaults: false for booleans, 0 for sizes, null for the orientation, colours
 * and alignments. No setter checks its input.
 */
public class SingleRowVisualizationStyle
{
	/**
	 * Null until set; the enum's valueOf(int) can also give null for an unknown code.
	 */
	private SingleRowVisualizationOrientation _singleRowOrientation;
	public SingleRowVisualizationOrientation setSingleRowOrientation(SingleRowVisualizationOrientation value)
	{
		_singleRowOrientation = value;
		return value;
	}

	public SingleRowVisualizationOrientation getSingleRowOrientation()
	{
		return _singleRowOrientation;
	}

	/**
	 * False unless set; the same default applies to showTitleFirst and hideTitle.
	 */
	private boolean _highlightFirstRow;
	public boolean setHighlightFirstRow(boolean value)
	{
		_highlightFirstRow = value;
		return value;
	}

	public boolean getHighlightFirstRow()
	{
		return _highlightFirstRow;
	}

	private boolean _showTitleFirst;
	public boolean setShowTitleFirst(boolean value)
	{
		_showTitleFirst = value;
		return value;
	}

	public boolean getShowTitleFirst()
	{
		return _showTitleFirst;
	}

	private boolean _hideTitle;
	public boolean setHideTitle(boolean value)
	{
		_hideTitle = value;
		return value;
	}

	public boolean getHideTitle()
	{
		return _hideTitle;
	}

	/**
	 * Colours are kept as plain strings; no format is checked here, and each stays null until set.
	 */
	private String _titleBackgroundColor;
	public String setTitleBackgroundColor(String value)
	{
		_titleBackgroundColor = value;
		return value;
	}

	public String getTitleBackgroundColor()
	{
		return _titleBackgroundColor;
	}

	private String _titleTextColor;
	public String setTitleTextColor(String value)
	{
		_titleTextColor = value;
		return value;
	}

	public String getTitleTextColor()
	{
		return _titleTextColor;
	}

	private String _valueBackgroundColor;
	public String setValueBackgroundColor(String value)
	{
		_valueBackgroundColor = value;
		return value;
	}

	public String getValueBackgroundColor()
	{
		return _valueBackgroundColor;
	}

	private String _valueTextColor;
	public String setValueTextColor(String value)
	{
		_valueTextColor = value;
		return value;
	}

	public String getValueTextColor()
	{
		return _valueTextColor;
	}

	/**
	 * Zero until set; any int is accepted, including negative values.
	 */
	private int _titleTextSize;
	public int setTitleTextSize(int value)
	{
		_titleTextSize = value;
		return value;
	}

	public int getTitleTextSize()
	{
		return _titleTextSize;
	}

	private int _valueTextSize;
	public int setValueTextSize(int value)
	{
		_valueTextSize = value;
		return value;
	}

	public int getValueTextSize()
	{
		return _valueTextSize;
	}

	/**
	 * Three separate alignments: one for the title, and two for values, text and numeric.
	 */
	private TextAlignment _titleAlignment;
	public TextAlignment setTitleAlignment(TextAlignment value)
	{
		_titleAlignment = value;
		return value;
	}

	public TextAlignment getTitleAlignment()
	{
		return _titleAlignment;
	}

	private TextAlignment _valueTextAlignment;
	public TextAlignment setValueTextAlignment(TextAlignment value)
	{
		_valueTextAlignment = value;
		return value;
	}

	public TextAlignment getValueTextAlignment()
	{
		return _valueTextAlignment;
	}

	/**
	 * Numeric values have their own alignment, separate from text values.
	 */
	private TextAlignment _valueNumericAlignment;
	public TextAlignment setValueNumericAlignment(TextAlignment value)
	{
		_valueNumericAlignment = value;
		return value;
	}

	public TextAlignment getValueNumericAlignment()
	{
		return _valueNumericAlignment;
	}
}
