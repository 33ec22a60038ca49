/*
 * Holds a time-of-day literal, writes it as quoted text, and wraps the base literal's visitor
 * traversal in its own enter and leave calls.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * A literal holding one time of day.
 */
public class TimeLiteral extends Literal
{
    private java.util.Calendar _value;
    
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
        // The && chain stops at the first false, so visitLeave runs only if entering and the base
        // traversal both succeed.
        return 
            visitor.visitEnter(this) &&
            super.accept(visitor) &&
            visitor.visitLeave(this);
    }
}
