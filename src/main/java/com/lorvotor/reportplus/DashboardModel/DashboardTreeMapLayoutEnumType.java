/*
 * Lists the three layout algorithms a tree map can use.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardTreeMapLayoutEnumType
{
    SQUARIFIED,

    SLICE_AND_DICE,

    STRIP
}
