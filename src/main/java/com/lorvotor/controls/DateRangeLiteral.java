/*
 * Literal expression node for a day-based date range built from min and max; it formats as
 * [min..max], and accept calls visitEnter, the base accept, then visitLeave, stopping at the first
 * false.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateRangeLiteral extends Literal
{
    private DateRange _value;
    
    public DateRangeLiteral(java.util.Calendar min, java.util.Calendar max)
    {
        setValue(new DateRange(min, max));
    }
    
    public DateRange setValue(DateRange value)
    {
        return _value = value;
    }
    
    public DateRange getValue()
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
