package com.lorvotor.controls;

// ///////////////////////////////////////////////////////////////////////////////////////////////
// / @interface CPGridViewFixedColumnDirection
// ///	
// / @brief A CPGridViewFixedColumnDirection determines which side(s) of a CPGridView should a fixed colum be displayed on.
// ///
// ///
// / NONE		- The column should not be fixed on any direction.
// / LEFT		- The column should be fixed on the left.
// / 
// 
public enum CPGridViewFixedColumnDirection
{		
	/**
	 * These numbers are what getValue returns and what valueOf accepts.
	 */
	NONE(0), LEFT(1);
	
	private int _value;
	
	
	CPGridViewFixedColumnDirection(int value)
	{
		_value = value;
	
	}
	
	public int getValue()
	{
	
		return _value;
	
	}
	
	/**
	 * Maps a stored number back to a direction. Any value other than 0 or 1 returns null.
	 */
	public static CPGridViewFixedColumnDirection valueOf(int value)	
	{
		switch(value)
		{
			case 0: return NONE;
			case 1: return LEFT;
		}
		
		return null;
	}	
}
