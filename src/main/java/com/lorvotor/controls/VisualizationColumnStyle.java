/*
 * Mutable display settings for one visualization column, identified by its column name: width,
 * font size, and text alignment for cells and for the title. Each setter stores its value
 * unchecked and returns it, so null values are accepted.
 */
package com.lorvotor.controls;

public class VisualizationColumnStyle
{
	
	private String _columnName;
	
	public String setColumnName(String value)
	{
		this._columnName = value;
		return value;
	}
	
	public String getColumnName()
	{
		return _columnName;
	}

	
	/**
	 * No unit or range is enforced, and the value stays 0 until it is set.
	 */
	private double _width;
	
	public double setWidth(double value)
	{
		this._width = value;
		return value;
	}
	
	public double getWidth()
	{
		return _width;
	}
	
	private FontSize _fontSize;

	public FontSize setFontSize(FontSize value)
	{
		this._fontSize = value;
		return value;
	}
	
	public FontSize getFontSize()
	{
		return _fontSize;
	}
	
	private TextAlignment _textAlignment;
	
	public TextAlignment setTextAlignment(TextAlignment value)
	{
		this._textAlignment = value;
		return value;
	}
	
	public TextAlignment getTextAlignment()
	{
		return _textAlignment;
	}
	
	private TextAlignment _titleTextAlignment;
	
	public TextAlignment setTitleTextAlignment(TextAlignment value)
	{
		this._titleTextAlignment = value;
		return value;
	}
	
	public TextAlignment getTitleTextAlignment()
	{
		return _titleTextAlignment;
	}
}
