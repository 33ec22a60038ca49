/*
 * Date filter rule for Xmla fields, built on the String-typed value rule and implementing
 * IFilterDateRule with a rule type, a from and to Calendar and a fiscal year start month.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class XmlaFilterDateRule extends FilterByValueRule__1<String> implements IFilterDateRule
{
    private DateRuleType _ruleType;
    @Override
    public DateRuleType setRuleType(DateRuleType value)
    {
        _ruleType = value;
        return value;
    }
    @Override
    public DateRuleType getRuleType()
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
    private int _dateFiscalYearStartMonth;
    @Override
    public int setDateFiscalYearStartMonth(int value)
    {
        _dateFiscalYearStartMonth = value;
        return value;
    }
    @Override
    public int getDateFiscalYearStartMonth()
    {
        return _dateFiscalYearStartMonth;
    }
    /**
     * Derived rather than stored: the fiscal start month counts as in use only when nonzero, so
     * the default 0 turns it off and, for example, 4 turns it on.
     */
    @Override
    public boolean getUseDateFiscalYearStartMonth()
    {
        return getDateFiscalYearStartMonth() != 0;
    }
    public XmlaFilterDateRule()
    {
        // Passes String type info to the base rule, matching its String type argument.
        super(new TypeInfo(String.class));
    }
}
