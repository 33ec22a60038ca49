/*
 * Text element state: the text, its fill brush and a cached text width.
 */
package com.lorvotor.controls;

class TextBlock extends FrameworkElement
{
	private String _text;

	public String setText( String value )
	{
		if ( StringHelper.areNotEqual( _text, value ) )
		{
			_text = value;
			// The width cache is reset to -1 only when the text actually differs, so setting the
			// same text again keeps the previous width.
			setTextWidthCache( -1 );
		}
		return value;
	}

	public String getText()
	{
		return _text;
	}

	private Brush _fill;

	public Brush setFill( Brush value )
	{
		_fill = value;
		return value;
	}

	public Brush getFill()
	{
		return _fill;
	}

	private double _textWidthCache;

	public double setTextWidthCache( double value )
	{
		_textWidthCache = value;
		return value;
	}

	public double getTextWidthCache()
	{
		return _textWidthCache;
	}
}
