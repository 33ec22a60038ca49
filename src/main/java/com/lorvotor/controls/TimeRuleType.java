/*
 * Time rule kinds with stable integer codes from 0 to 2.
 */
package com.lorvotor.controls;

public enum TimeRuleType
{

	NONE( 0 ),
	CUSTOM_RANGE( 1 ),
	ALL_TIME( 2 );

	private int _value;

	private TimeRuleType( int value )
	{
		this._value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Maps a code back to its constant; any code outside 0 to 2 yields null rather than throwing.
	 */
	public static TimeRuleType valueOf( int value )
	{
		TimeRuleType rt = null;
		switch ( value )
		{
			case 0:
				rt = NONE;
				break;
			case 1:
				rt = CUSTOM_RANGE;
				break;
			case 2:
				rt = ALL_TIME;
				break;

			default:
				break;
		}

		return rt;
	}
}
