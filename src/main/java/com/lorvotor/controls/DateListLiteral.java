/*
 * Literal expression node holding a list of dates: the constructor wraps the given values in a
 * DateList, getFormatedValue joins them with commas, and accept calls visitEnter, the base accept,
 * then visitLeave, stopping at the first false.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateListLiteral extends Literal
{
    private DateList _value;
    
    public DateListLiteral(IEnumerable__1<java.util.Calendar> value)
    {
        setValue(new DateList(value));
    }
    
    public DateList setValue(DateList value)
    {
        return _value = value;
    }
    
    public DateList getValue()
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
