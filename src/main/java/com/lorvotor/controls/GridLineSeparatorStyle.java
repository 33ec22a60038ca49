package com.lorvotor.controls;

/** Specifies how the grid will display the lines between columns. */
public enum GridLineSeparatorStyle
{
	/** Grid lines are hidden. */
	NONE(0),
	/** All lines are displayed - for instance, separator between Title row and content and between Summaries row and content. */
	ALL(1),
	/** Separator lines are only displayed between title row and content. */
	TITLE_ONLY(2),
	/** Separator lines are only displayed between title row and content and between Summaries row and content. */
	TITLE_AND_TOTALS(3);

	private int _value;

	GridLineSeparatorStyle(int value)
	{
		// These numbers are what getValue returns and valueOf reads, so the two must stay in step.
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}

	/**
	 * Maps the int back to its constant. Any number outside 0 to 3 gives null, so callers must
	 * check the result.
	 */
	public static GridLineSeparatorStyle valueOf(int value)
	{
		GridLineSeparatorStyle enumResult = null;
		switch (value)
		{
			case 0:
				enumResult = GridLineSeparatorStyle.NONE;
				break;

			case 1:
				enumResult = GridLineSeparatorStyle.ALL;
				break;

			case 2:
				enumResult = GridLineSeparatorStyle.TITLE_ONLY;
				break;

			case 3:
				enumResult = GridLineSeparatorStyle.TITLE_AND_TOTALS;
				break;

		}

		return enumResult;
	}

}
