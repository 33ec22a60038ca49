/*
 * A child row of a numeric quick filter whose position selects its meaning. Each row except the
 * last maps by index to an entry of QuickFilterNumericCard.rules, and the last row stands for
 * choosing values by hand. Both toggling and the checked state derive from getRowIndex and the
 * parent's child count, so the order of rules must match the order of the rows.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberRuleType;
import com.lorvotor.reportplus.DashboardModel.NumberFilter;

public class QuickFilterNumericRuleCard extends QuickFiltersDataCardBase {

    Context _context;

    public QuickFilterNumericRuleCard(Context context, int hierarchyLevel, FilterModel filter) {
        super(hierarchyLevel, filter);
        _context = context;
    }


    public void setRule(DashboardNumberRuleType rule) {

        // The type is set before the rule, and the cast needs the filter to be a NumberFilter, or
        // a ClassCastException is thrown after the type has already changed.
        _filter.getFilter().filterType = DashboardFilterEnumType.FILTER_BY_RULE;
        ((NumberFilter) _filter.getFilter()).ruleType = rule;
    }

    @Override
    public boolean toggleChildSelection() {
        int rowIndex = getRowIndex();
        int childCnt = parent.getChildCardCount();

        // With 4 child rows, rows 0 to 2 apply rules[0] to rules[2], and row 3 switches the filter
        // to SELECTED_VALUES.
        if (rowIndex < childCnt - 1) {
            setRule(QuickFilterNumericCard.rules[rowIndex]);
        } else {
            // userSelection
            _filter.getFilter().filterType = DashboardFilterEnumType.SELECTED_VALUES;
        }

        return true;
    }

    @Override
    public boolean isChildSelected() {
        int rowIndex = getRowIndex();
        int childCnt = parent.getChildCardCount();
        // A rule row counts as checked only while the filter is in rule mode with that same rule;
        // the last row counts as checked only in SELECTED_VALUES mode. At most one row is checked
        // at a time.
        return (rowIndex < childCnt - 1 && _filter.getFilter().filterType == DashboardFilterEnumType.FILTER_BY_RULE && ((NumberFilter) _filter.getFilter()).ruleType == QuickFilterNumericCard.rules[rowIndex]) ||
                (rowIndex == childCnt - 1 && _filter.getFilter().filterType == DashboardFilterEnumType.SELECTED_VALUES);
    }


}
