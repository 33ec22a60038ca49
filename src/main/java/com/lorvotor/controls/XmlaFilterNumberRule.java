/*
 * Numeric filter rule for Xmla fields holding a rule type, an integer value and two flags for
 * percent and average; unlike the date and time rules it implements no interface, so none of its
 * accessors carry overrides.
 */
package com.lorvotor.controls;

public class XmlaFilterNumberRule extends FilterByValueRule__1<String>
{
    private NumberRuleType _ruleType;
    public NumberRuleType setRuleType(NumberRuleType value)
    {
        _ruleType = value;
        return value;
    }
    public NumberRuleType getRuleType()
    {
        return _ruleType;
    }
    private int _value;
    public int setValue(int value)
    {
        _value = value;
        return value;
    }
    public int getValue()
    {
        return _value;
    }
    private boolean _usePercent;
    public boolean setUsePercent(boolean value)
    {
        _usePercent = value;
        return value;
    }
    public boolean getUsePercent()
    {
        return _usePercent;
    }
    private boolean _useAverage;
    public boolean setUseAverage(boolean value)
    {
        _useAverage = value;
        return value;
    }
    public boolean getUseAverage()
    {
        return _useAverage;
    }
    public XmlaFilterNumberRule()
    {
        // The base rule is built with String type info even though the value field here is an int.
        super(new TypeInfo(String.class));
    }
}
