/*
 * Lists four corner placements with codes 0–3. valueOf(int) maps a code back to its constant and
 * returns null for any other number.
 */
package com.lorvotor.mobilechart;

public enum RadiusAxisLocation {
	TOP_RIGHT(0),
	BOTTOM_RIGHT(1),
	TOP_LEFT(2),
	BOTTOM_LEFT(3);

	private int _value;
	
	RadiusAxisLocation(int number) {
		_value = number;
	}
	
	public int getValue()
	{
		return _value;
	}
	
	public static RadiusAxisLocation valueOf(int radiusAxisLocation)
	{
		switch (radiusAxisLocation)
		{
			case 0:
			{
				return RadiusAxisLocation.TOP_RIGHT;
			}
			case 1:
			{
				return RadiusAxisLocation.BOTTOM_RIGHT;
			}
			case 2:
			{
				return RadiusAxisLocation.TOP_LEFT;
			}
			case 3:
			{
				return RadiusAxisLocation.BOTTOM_LEFT;
			}
		}
		
		return null;
	}
}
