/*
 * A check-style row that switches a numeric filter between the FILTER_EMPTY_VALUES type and
 * ALL_VALUES by reading and writing the filter type on the shared FilterModel. It replaces the
 * parent rule card's row-index logic, so toggling never touches the filter itself, and it is
 * always shown with a ChildCardCheckView.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;

public class QuickFilterNumericNullRuleCard extends QuickFilterNumericRuleCard {

    public QuickFilterNumericNullRuleCard(Context context, int hierarchyLevel, FilterModel filter) {
        super(context, hierarchyLevel, filter);
        // The label comes from a string resource rather than from a filter value, and the row is
        // marked as allowing data selection.
        this.text = context.getResources().getString(R.string.quickFilters_filterEmptyVals);
        this.allowDataSelection = true;
    }

    public boolean getFilterEmptyValues() {
        return _filter.getFilter().filterType == DashboardFilterEnumType.FILTER_EMPTY_VALUES;
    }

    public void setFilterEmptyValues(boolean val) {
        // Clearing the flag does not restore an earlier rule or value selection; it always falls
        // back to ALL_VALUES.
        _filter.getFilter().filterType = val ? DashboardFilterEnumType.FILTER_EMPTY_VALUES : DashboardFilterEnumType.ALL_VALUES;
    }

    @Override
    public boolean toggleChildSelection() {
        // Unlike the base rule card, the row index plays no part here and the filter type is left
        // unchanged; the call only reports that the toggle was handled.
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }


    @Override
    public Class getViewClass() {
        return ChildCardCheckView.class;
    }


    @Override
    public ChildCardView createView(Context context, CardViewGroup cardViewGroup) {
        return new ChildCardCheckView(context, this, cardViewGroup);
    }
}
