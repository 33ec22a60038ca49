/*
 * Holds the sort direction for Field.sorting: none, ascending or descending.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardSortingType
{
    NONE,

    ASC,

    DESC
}
