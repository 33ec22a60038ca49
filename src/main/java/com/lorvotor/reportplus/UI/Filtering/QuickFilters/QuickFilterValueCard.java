/*
 * One selectable value row under a QuickFilterCard. Its checked state is computed each time from
 * the filter's type and its list of selected values, matched by name. Toggling reads that state
 * and asks the parent card to add or remove the value, so the parent must be a QuickFilterCard.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;

public class QuickFilterValueCard extends QuickFiltersDataCardBase {

    Context _context;
    FilterValue _filterValue;

    public QuickFilterValueCard(Context context, int hierarchyLevel, FilterModel filter, FilterValue filterValue) {
        super(hierarchyLevel, filter);
        _context = context;
        _filterValue = filterValue;
        // The row shows the value's name, and selection is matched on that same name, so two
        // values with equal names behave as one row.
        text = filterValue.name;
    }

    @Override
    public boolean isChildSelected() {
        String val = _filterValue.name;

        Filter filter = _filter.getFilter();

        // In ALL_VALUES mode every row shows as checked, even though no values are listed.
        if (filter.filterType == DashboardFilterEnumType.ALL_VALUES)
            return true;

        // A null or empty list means no value is chosen; this check also keeps the loop below from
        // reading a null list.
        if (filter.filterType == DashboardFilterEnumType.SELECTED_VALUES &&
                (filter.selectedValues == null || filter.selectedValues.size() == 0)) {
            return false;
        }

        if (filter.filterType == DashboardFilterEnumType.SELECTED_VALUES) {
            for (int i = 0; i < filter.selectedValues.size(); i++) {
                FilterValue filterVal = filter.selectedValues.get(i);
                if (filterVal.name.equals(val))
                    return true;
            }
            return false;
        }
        // Any other filter type, such as a rule, shows every value row as unchecked.
        return false;
    }

    @Override
    public boolean toggleChildSelection() {
        // A row shown as checked because of ALL_VALUES takes the removal path, so the change is
        // left to the parent card's remove method.
        boolean selected = isChildSelected();
        if (selected) {
            ((QuickFilterCard) parent).removeValueFromValueArray(_filterValue);
        } else
            ((QuickFilterCard) parent).addValueToValueArray(_filterValue);
        return true;
    }

}
