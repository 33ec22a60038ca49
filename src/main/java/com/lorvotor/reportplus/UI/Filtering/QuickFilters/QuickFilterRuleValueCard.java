/*
 * A QuickFilterCard variant, built without an initial hierarchical selection map, whose last row
 * is the only one that changes the filter, switching it to selected values. The other rows neither
 * change the filter nor ever show as checked.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;

import java.util.List;

public class QuickFilterRuleValueCard extends QuickFilterCard {

    public QuickFilterRuleValueCard(Context context, int hierarchyLevel, FilterModel filter, List<HierarchicalFilterValue> filterVals, QuickFiltersView.IHierarchicalGetFilterData hierarchicalGetFilterData, List<FilterModel> clonedFilterSpecs) {
        super(context, hierarchyLevel, filter, filterVals, null, hierarchicalGetFilterData, clonedFilterSpecs);
    }


    @Override
    public boolean toggleChildSelection() {
        int rowIndex = getRowIndex();
        int childCnt = parent.getChildCardCount();
        // Earlier rows leave the filter type as it is but still report the toggle as handled.
        if (rowIndex == childCnt - 1)
            _filter.getFilter().filterType = DashboardFilterEnumType.SELECTED_VALUES;

        return true;
    }

    @Override
    public boolean isChildSelected() {
        int rowIndex = getRowIndex();
        int childCnt = parent.getChildCardCount();
        // The same last-row test as toggling, so the last row shows as checked exactly when the
        // filter is in SELECTED_VALUES mode.
        return (rowIndex == childCnt - 1 && _filter.getFilter().filterType == DashboardFilterEnumType.SELECTED_VALUES);
    }

}
