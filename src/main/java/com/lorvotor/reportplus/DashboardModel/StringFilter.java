/*
 * Filters on a string value under a DashboardStringRuleType rule; clone copies the Filter part
 * first, then the rule and the value.
 */
package com.lorvotor.reportplus.DashboardModel;

public class StringFilter extends Filter {
    public String value;
    public DashboardStringRuleType ruleType;
    @Override
    public Object clone() throws CloneNotSupportedException {
        StringFilter stringFilter = (StringFilter) super.clone();
        stringFilter.ruleType = this.ruleType;
        stringFilter.value = this.value;
        return stringFilter;
    }
}
