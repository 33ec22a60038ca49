/*
 * Lists string match rules, from equality to containment and prefix or suffix tests.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardStringRuleType
{
    NONE,

    EQUALS,

    NOT_EQUALS,

    CONTAINS,

    NOT_CONTAINS,

    STARTS_WITH,

    ENDS_WITH
}
