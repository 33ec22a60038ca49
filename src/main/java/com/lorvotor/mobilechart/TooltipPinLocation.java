/*
 * Names where a tooltip is pinned: floating over the touch point, or at one edge of the chart
 * area. Each constant carries a fixed integer code.
 */
package com.lorvotor.mobilechart;

public enum TooltipPinLocation
{
    FLOATING(0), TOP(1), LEFT(2), BOTTOM(3), RIGHT(4);
    
    private int _value;
    
    TooltipPinLocation(int num)
    {
        _value = num;
    }
    public int getValue()
    {
        return _value;
    }
    /**
     * Overloads the built-in valueOf(String) and maps codes back to constants. For example, 3
     * gives BOTTOM, and a code outside 0 to 4, such as 7, gives null.
     */
    public static TooltipPinLocation valueOf(int num)
    {
        TooltipPinLocation retVal = null;
        switch(num)
        {
            case 0:
                retVal = FLOATING;
                break;
            case 1:
                retVal = TOP;
                break;
            case 2:
                retVal = LEFT;
                break;
            case 3:
                retVal = BOTTOM;
                break;
            case 4:
                retVal = RIGHT;
                break;
        }
        
        return retVal;
    }
}
