package com.lorvotor.mobilechart;

/**
 * Specifies the format of slice labels.
 */
public enum SliceLabelType
{
	/**
	 * Specifies that only the percent is shown for the slice label
	 */
	PERCENTAGE(0),
	/**
	 * Specifies that only the value is shown for the slice label
	 */
	VALUE(1),
	/**
	 * Specifies that the combination of the value and percentage are shown for the slice label
	 */
	VALUE_AND_PERCENTAGE(2),
	/**
	 * Specifies that the combination of the label and percentage are shown for the slice label
	 */
	LABEL_AND_PERCENTAGE(3);

	/**
	 * These numbers are the stable integer codes returned by getValue and accepted by valueOf.
	 */
	private int _value;

	private SliceLabelType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static SliceLabelType valueOf(int value)
	{
		switch (value)
		{
		case 0:
			return PERCENTAGE;
		case 1:
			return VALUE;
		case 2:
			return VALUE_AND_PERCENTAGE;
		case 3:
			return LABEL_AND_PERCENTAGE;
		}
		// Any code outside 0..3 yields null rather than an exception.
		return null;
	}
}
