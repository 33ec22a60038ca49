/*
 * Editable number-rule card: it reads and writes the value of the NumberFilter held in its filter
 * spec and shows it through ChildCardEditView.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.NumberFilter;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;

public class QuickFilterNumericEditRuleCard extends QuickFilterNumericRuleCard {
    public QuickFilterNumericEditRuleCard(Context context, int level, FilterModel filterSpec) {
        super(context, level, filterSpec);
    }

    public Number getValue() {
        NumberFilter filter = (NumberFilter)_filter.getFilter();
        // Falls back to 10 while the filter has no value.
        return filter.value != null ? (Number)filter.value : 10;
    }

    public void setValue(double value) {
        NumberFilter filter = (NumberFilter)_filter.getFilter();
        // Writes into the spec's filter object, so the card and anything else holding that spec
        // see the new value.
        filter.value = value;
    }

    @Override
    public Class getViewClass()
    {
        return ChildCardEditView.class;
    }

    @Override
    public ChildCardView createView(Context context, CardViewGroup cardViewGroup) {
        // The edit view lets the rule's number be entered.
        return new ChildCardEditView(context, this, cardViewGroup);
    }
}
