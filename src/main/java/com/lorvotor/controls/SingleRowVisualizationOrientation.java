package com.lorvotor.controls;

/**
 * Two orientations with integer codes, HORIZONTAL = 0 and VERTICAL = 1.
 */
public enum SingleRowVisualizationOrientation
{
	HORIZONTAL(0), VERTICAL(1);

	private int _value;
	private SingleRowVisualizationOrientation(int value)
	{
		_value = value;
	}
	public int getValue()
	{
		return _value;
	}
	/**
	 * Maps a code back to its constant.
	 */
	public static SingleRowVisualizationOrientation valueOf(int value)
	{
		SingleRowVisualizationOrientation result;
		switch (value)
		{
			case 0:
				result = HORIZONTAL;
				break;
			case 1:
				result = VERTICAL;
				break;
			// Any other code gives null rather than an exception; for example, valueOf(2) is null.
			default:
				result = null;
				break;
		}
		return result;
	}
}
