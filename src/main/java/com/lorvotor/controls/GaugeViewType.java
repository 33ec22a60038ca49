package com.lorvotor.controls;

/**
 * The gauge visualization view type.
 */
public enum GaugeViewType
{
	/** Displays gauge view as circular. */
	CIRCULAR(0),
	
	/** Displays gauge view as linear. */
	LINEAR(1),

	/** Displays gauge view as single value. */
	SINGLE_VALUE(2),

	/** Displays gauge view as bullet graph. */
	BULLET_GRAPH(3);
	
	private int _value;
	GaugeViewType(int value) 
	{
		_value = value;
	}

	public int getValue()
	{ 
		return _value; 
	}

	/**
	 * Inverse of getValue. An integer outside 0 to 3 returns null instead of throwing, unlike the
	 * built-in valueOf(String).
	 */
	public static GaugeViewType valueOf(int value)
	{
		GaugeViewType result = null;
		switch (value)
		{
		case 0:
			result = CIRCULAR;
			break;
		case 1:
			result = LINEAR;
			break;
		case 2:
			result = SINGLE_VALUE;
			break;
		case 3:
			result = BULLET_GRAPH;
			break;
		}

		return result;
	}
}
