/*
 * Lists the thirteen trendline kinds, each carrying a fixed integer code from 0 to 12. getValue
 * returns the code and valueOf(int) maps it back, so the two round-trip. Any other number maps to
 * null.
 */
package com.lorvotor.mobilechart;

/**
 * An enumeration which specifies the type of trendline to take
 * from the supplied raw values of the series.
 */
public enum TrendlineType
{   
	LINEAR_FIT(0),
	QUADRATIC_FIT(1),
	CUBIC_FIT(2),
	QUARTIC_FIT(3),
	QUINTIC_FIT(4),
	LOGARITHMIC_FIT(5),
	EXPONENTIAL_FIT(6),
	POWER_LAW_FIT(7),
	SIMPLE_MOVING_AVERAGE(8),
	EXPONENTIAL_MOVING_AVERAGE(9),
	MODIFIED_MOVING_AVERAGE(10),
	CUMULATIVE_MOVING_AVERAGE(11),
	WEIGHTED_MOVING_AVERAGE(12);
	
	
	/**
	 * Each constant passes its code here, so the codes do not depend on declaration order.
	 */
	TrendlineType(int inValue)
	{
		_value = inValue;
	}
    private int _value = 0;
    public int getValue()
    {
        return _value;
    }

    /**
     * Sits beside the enum's built-in valueOf(String). Numbers outside 0–12 return null rather
     * than throwing, so callers must check the result.
     */
    public static TrendlineType valueOf(int value)
    {
    	TrendlineType enumResult = null;

    	// These cases mirror the constructor codes one for one. A new constant needs a matching
    	// case here, or its code maps to null.
    	switch (value)
        {
            case 0:
                enumResult = LINEAR_FIT;
                break;
            case 1:
                enumResult = QUADRATIC_FIT;
                break;
            case 2:
                enumResult = CUBIC_FIT;
                break;
            case 3:
                enumResult = QUARTIC_FIT;
                break;
            case 4:
                enumResult = QUINTIC_FIT;
                break;
            case 5:
                enumResult = LOGARITHMIC_FIT;
                break;
            case 6:
                enumResult = EXPONENTIAL_FIT;
                break;
            case 7:
            	enumResult = POWER_LAW_FIT;
                break;
            case 8:
            	enumResult = SIMPLE_MOVING_AVERAGE;
            	break;
            case 9:
            	enumResult = EXPONENTIAL_MOVING_AVERAGE;
            	break;
            case 10:
            	enumResult = MODIFIED_MOVING_AVERAGE;
            	break;
            case 11:
            	enumResult = CUMULATIVE_MOVING_AVERAGE;
            	break;
            case 12:
            	enumResult = WEIGHTED_MOVING_AVERAGE;
            	break;
        }

        return enumResult;
    }
}
