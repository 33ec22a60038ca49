package com.lorvotor.mobilechart;

/**
 * This enumeration defines values which specify where the x axis
 * title and labels should be displayed.
 */
public enum XAxisLocation
{
    /**
     * Displays the x axis title and labels on the top of the chart.
     */
    TOP(0),

    /**
     * Displays the x axis title and labels on the bottom of the chart.
     */
    BOTTOM(1);



	XAxisLocation(int inValue)
	{
		_value = inValue;
	}
    private int _value = 0;
    public int getValue()
    {
        return _value;
    }

    /**
     * Returns null for any code other than 0 and 1.
     */
    public static XAxisLocation valueOf(int value)
    {
    	XAxisLocation enumResult = null;

    	switch (value)
        {
            case 0:
                enumResult = TOP;
                break;
            case 1:
                enumResult = BOTTOM;
                break;

        }

        return enumResult;
    }
}
