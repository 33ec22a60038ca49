/*
 * Places one item at a Position spanning rowSpan rows and columnSpan columns.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class ItemSpanConfig extends DashboardBase {

    public int rowSpan;
    public Position position;
    public int columnSpan;
}
