/*
 * Literal expression node holding a list of date-times: the constructor wraps the values in a
 * DateTimeList, getFormatedValue joins them with commas, and accept calls visitEnter, the base
 * accept, then visitLeave, stopping at the first false.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateTimeListLiteral extends Literal
{
    private DateTimeList _value;
    
    public DateTimeListLiteral(IEnumerable__1<java.util.Calendar> value)
    {
        setValue(new DateTimeList(value));
    }
    
    public DateTimeList setValue(DateTimeList value)
    {
        return _value = value;
    }
    
    public DateTimeList getValue()
    {
        return _value;
    }
    
    @Override
    public String getFormatedValue()
    {
        return TypeHelperString.join(new TypeInfo(Calendar.class, new TypeInfo[0]), ",", this.getValue());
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
