/*
 * Grid layout with row and column counts and the list of spanning items.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class LayoutConfig extends DashboardBase {

    public ArrayList<ItemSpanConfig> itemsWithSpan;
    public int columnsCount;
    public int rowsCount;
}
