/*
 * Holds one gradient stop as an offset and a fill string, and parses a Color from the fill on
 * demand, caching it together with the fill it came from.
 */
package com.lorvotor.controls;

class GradientStop
{
	public double offset;

	private String _fill = null;
	public String setFill(String value)
	{
		_fill = value;
		return value;
	}
	public String getFill()
	{
		return this._fill;
	}

	private Color _cachedColor;
	private String _cachedFill = null;

	public Color setColor(Color value)
	{
		_cachedColor = value;
		_cachedFill = _cachedColor.getColorString();
		setFill(_cachedFill);
		return value;
	}
	public Color getColor()
	{
		Color color;
		// The cached Color is reused only while the fill still equals the string it was built
		// from, so a later setFill forces a new parse; a null fill yields a default Color that is
		// not cached.
		if (_cachedColor != null && StringHelper.areEqual(getFill(), _cachedFill))
		{
			color = _cachedColor;
		}
		else
		{
			color = new Color();
			if (StringHelper.areNotEqual(getFill(), null))
			{
				color.setColorString(getFill());
				_cachedColor = color;
				_cachedFill = getFill();
			}
		}
		return color;
	}


	public GradientStop clone()
	{
		final GradientStop newStop = new GradientStop();
		newStop.offset = this.offset;
		newStop.setFill(getFill());

		return newStop;
	}

}
