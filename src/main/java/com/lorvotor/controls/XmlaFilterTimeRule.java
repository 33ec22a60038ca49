/*
 * Time filter rule for Xmla fields implementing IFilterTimeRule with a rule type and a from and to
 * Calendar; it matches the date rule except that it has no fiscal year handling.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class XmlaFilterTimeRule extends FilterByValueRule__1<String> implements IFilterTimeRule
{
    private TimeRuleType _ruleType;
    @Override
    public TimeRuleType setRuleType(TimeRuleType value)
    {
        _ruleType = value;
        return value;
    }
    @Override
    public TimeRuleType getRuleType()
    {
        return _ruleType;
    }
    private Calendar _from;
    @Override
    public Calendar setFrom(Calendar value)
    {
        _from = value;
        return value;
    }
    @Override
    public Calendar getFrom()
    {
        return _from;
    }
    private Calendar _to;
    @Override
    public Calendar setTo(Calendar value)
    {
        _to = value;
        return value;
    }
    @Override
    public Calendar getTo()
    {
        return _to;
    }
    public XmlaFilterTimeRule()
    {
        // Supplies String type info to the base rule, matching the String type argument of
        // FilterByValueRule__1.
        super(new TypeInfo(String.class));
    }
}
