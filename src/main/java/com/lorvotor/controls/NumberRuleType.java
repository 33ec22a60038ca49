/*
 * Rule kinds for numeric comparisons, each carrying a fixed integer code from 0 to 6 that getValue
 * returns.
 */
package com.lorvotor.controls;

public enum NumberRuleType
{
    NONE (0),
    TOP (1),
    BOTTOM (2),
    ABOVE (3),
    BELOW (4),
    ABOVE_OR_EQUAL (5),
    BELOW_OR_EQUAL (6);

    private int _value;

    private NumberRuleType(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Reverse of getValue. A code outside 0 to 6 returns null rather than throwing, unlike the
     * built-in valueOf(String) that this method overloads.
     */
    public static NumberRuleType valueOf(int value)
    {
        NumberRuleType ret = null;
        switch(value)
        {
            case 0:
                ret = NONE;
                break;
            case 1:
                ret = TOP;
                break;
            case 2:
                ret = BOTTOM;
                break;
            case 3:
                ret = ABOVE;
                break;
            case 4:
                ret = BELOW;
                break;
            case 5:
                ret = ABOVE_OR_EQUAL;
                break;
            case 6:
                ret = BELOW_OR_EQUAL;
                break;
        }
        return ret;
    }
};
