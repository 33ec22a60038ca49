/*
 * Lists the rule kinds NumberFilter.ruleType can hold: ranking by count or percent, comparison
 * with the average or a value, or NONE.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardNumberRuleType
{
    TOP_ITEMS,

    TOP_PERCENT,

    BOTTOM_ITEMS,

    BOTTOM_PERCENT,

    ABOVE_AVERAGE,

    ABOVE_VALUE,

    BELOW_AVERAGE,

    BELOW_VALUE,

    ABOVE_EQUALS_VALUE,

    BELOW_EQUALS_VALUE,

    NONE
}
