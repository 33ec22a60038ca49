/*
 * A two-dimensional range given by X and Y locations and lengths.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class BiDimRange  extends DashboardBase {
    public int lengthX;
    public int lengthY;
    public int locationX;
    public int locationY;
}
