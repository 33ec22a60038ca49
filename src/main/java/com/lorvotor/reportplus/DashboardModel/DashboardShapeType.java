/*
 * Lists the shapes on offer: none, a circle, four arrows or a dash.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardShapeType
{
    NONE,

    CIRCLE,

    ARROW_UP,

    ARROW_RIGHT,

    ARROW_DOWN,

    ARROW_LEFT,

    DASH
}
