/*
 * Holds a lower and an upper numeric bound as two independent settable values. Nothing checks that
 * the minimum is at or below the maximum, and the no-argument constructor leaves both null.
 */
package com.lorvotor.controls;

public class MinMaxRange
{
	
    public MinMaxRange(Number min, Number max)
    {
        this.setMinimumValue(min);
        this.setMaximumValue(max);
    }
    
    private Number _minimumValue;
    public Number setMinimumValue(Number value)
    {
        _minimumValue = value;
        return value;
    }
    public Number getMinimumValue()
    {
        return _minimumValue;
    }

    private Number _maximumValue;
    public Number setMaximumValue(Number value)
    {
        _maximumValue = value;
        return value;
    }
    public Number getMaximumValue()
    {
        return _maximumValue;
    }
    
    public MinMaxRange()
    {
    }

}
