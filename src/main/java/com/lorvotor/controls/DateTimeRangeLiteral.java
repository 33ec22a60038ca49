/*
 * Literal expression node for a full-precision date-time range built from min and max; it formats
 * as [min..max], and accept calls visitEnter, the base accept, then visitLeave, stopping at the
 * first false.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateTimeRangeLiteral extends Literal
{
    private DateTimeRange _value;
    
    public DateTimeRangeLiteral(java.util.Calendar min, java.util.Calendar max)
    {
        setValue(new DateTimeRange(min, max));
    }
    
    public DateTimeRange setValue(DateTimeRange value)
    {
        return _value = value;
    }
    
    public DateTimeRange getValue()
    {
        return _value;
    }
    
    @Override
    public String getFormatedValue()
    {
    	return StringHelper.format("[{0}..{1}]", this.getValue().getMin(), this.getValue().getMax());
    }
    
    @Override
    public boolean accept(IExpVisitor visitor)
    {
        return 
            visitor.visitEnter(this) &&
            super.accept(visitor) &&
            visitor.visitLeave(this);
    }
}
