/*
 * A FilterValue node for tree-shaped value lists, holding its depth, a request flag and child
 * values.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import com.lorvotor.reportplus.DashboardModel.FilterValue;

import java.util.List;

public class HierarchicalFilterValue extends FilterValue {
    public int level = 0;
    public boolean requestData = true;
    //parent -> child relationship
    public List<HierarchicalFilterValue> values;
}
