/*
 * An expression literal holding a list of strings; it prints as the items joined by commas.
 */
package com.lorvotor.controls;

public class StringListLiteral extends Literal
{
    public StringListLiteral(IEnumerable__1<String> value)
    {
        this.setValue(new StringList(value));
    }

    private StringList _value;
    public StringList setValue(StringList value)
    {
        _value = value; return value;
    }
    public StringList getValue()
    {
        return _value;
    }

    public String getFormatedValue()
    {
        // Items are joined with "," and no spaces, so the items a and b format as a,b.
        return TypeHelperString.join(new TypeInfo(String.class), ",", this.getValue());
    }

    public boolean accept(IExpVisitor visitor)
    {
        // The && chain stops early: if visitEnter returns false, neither the base accept nor
        // visitLeave runs.
        return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
    }

}
