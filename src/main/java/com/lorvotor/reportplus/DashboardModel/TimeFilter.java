/*
 * Filters by a time rule with a custom range. clone copies the Filter part, then ruleType, and
 * shares the same DateRange object.
 */
package com.lorvotor.reportplus.DashboardModel;

public class TimeFilter extends Filter {
    public DashboardTimeRuleType ruleType;
    public DateRange customTimeRange;

    @Override
    public Object clone() throws CloneNotSupportedException {
        TimeFilter timeFilter = (TimeFilter) super.clone();
        timeFilter.ruleType = this.ruleType;
        timeFilter.customTimeRange = this.customTimeRange;
        return timeFilter;
    }
}
