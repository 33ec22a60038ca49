/*
 * Lists the alignments GridVisualizationStyle uses, with INHERIT besides left, center and right.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardTextAlignment
{
    INHERIT,

    LEFT,

    CENTER,

    RIGHT
}
