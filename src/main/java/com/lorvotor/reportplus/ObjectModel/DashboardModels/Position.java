/*
 * Plain data holder for an integer x and y pair, carried alongside the other dashboard model
 * types.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class Position extends DashboardBase {
    public int x;
    public int y;
}
