/*
 * Tells regular XMLA dimensions apart from date dimensions.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardXmlaDimensionEnumType
{
    REGULAR,

    DATE
}
