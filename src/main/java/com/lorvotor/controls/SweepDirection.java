package com.lorvotor.controls;

/** 
Specifies the direction in which an arc is drawn.
*/
public enum SweepDirection 
{
	/** 
	Counterclockwise direction.
	*/
	COUNTERCLOCKWISE(0),
	/** 
	Clockwise direction.
	*/
	CLOCKWISE(1);

	private int _value;

	private SweepDirection(int value){
		_value = value;
	}

	public int getValue(){
		return _value;
	}

	/**
	 * Only 0 and 1 map to a direction; any other value returns null.
	 */
	public static SweepDirection valueOf(int value){
		switch (value){
			case 0:
				return COUNTERCLOCKWISE;
			case 1:
				return CLOCKWISE;
			default:
				return null;
		}
	}
}
