package com.lorvotor.reportplus.UI.Visualizations.Grid;

import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;

/**
 * Plain holder. A sortIndex of 0 with a positive currentGridSortCount marks a newly added sort
 * column.
 */
public class GridColumnSortInfo {

    // holder class - to hold data about column sorting

    public int columnIndex;
    public String columnName;
    public DashboardSortingType sortType;
    public int sortIndex; // order of column applying sorting
    public int currentGridSortCount; // how many columns are being currently sorted
}
