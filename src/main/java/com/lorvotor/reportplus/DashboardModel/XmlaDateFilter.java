/*
 * Date filter with a DashboardDateRuleType rule and a custom DateRange. clone copies the Filter
 * part, then the rule, and shares the same DateRange object.
 */
package com.lorvotor.reportplus.DashboardModel;

public class XmlaDateFilter extends Filter {
    public DashboardDateRuleType ruleType;
    public DateRange customDateRange;

    @Override
    public Object clone() throws CloneNotSupportedException {
        XmlaDateFilter xmlaDateFilter = (XmlaDateFilter) super.clone();
        xmlaDateFilter.ruleType = this.ruleType;
        xmlaDateFilter.customDateRange = this.customDateRange;
        return xmlaDateFilter;
    }
}
