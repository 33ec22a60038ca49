/*
 * Lists the time rules: none, a custom range or all time.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardTimeRuleType
{
    NONE,

    CUSTOM_RANGE,

    ALL_TIME
}
