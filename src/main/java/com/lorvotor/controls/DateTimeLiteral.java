/*
 * Literal expression node for one Calendar with its time; it formats as the value inside double
 * quotes, and accept calls visitEnter, the base accept, then visitLeave, stopping as soon as one
 * returns false.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateTimeLiteral extends Literal
{
    private java.util.Calendar _value;
    
    public DateTimeLiteral(java.util.Calendar value)
    {
        setValue(value);
    }
    
    public java.util.Calendar setValue(java.util.Calendar value)
    {
        return _value = value;
    }
    
    public java.util.Calendar getValue()
    {
        return _value;
    }
    
    @Override
    public String getFormatedValue()
    {
        return StringHelper.format("\"{0}\"", this.getValue());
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
