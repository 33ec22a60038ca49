/*
 * Handles one row in a date or time filter's list of rules, where the row's position under its
 * parent picks the rule. Every row except the last sets FILTER_BY_RULE with the rule at the same
 * index in FilterTimeRules or FilterDateRules. The last row switches the filter to SELECTED_VALUES
 * and resets the rule to NONE. isChildSelected reads the same state back using the same mapping
 * from index to rule.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;

public class QuickFilterDateRuleCard extends QuickFiltersDataCardBase
{

    Context _context;

    public QuickFilterDateRuleCard(Context context, int hierarchyLevel, FilterModel filterSpec) {
        super(hierarchyLevel, filterSpec);
        _context = context;
    }

    public void setDateRule(DashboardDateRuleType rule)
    {
        // Only DateTimeFilter and XmlaDateFilter carry a date rule; any other filter type is left
        // untouched.
        if (_filter.getFilter() instanceof DateTimeFilter)
        {
            ((DateTimeFilter)_filter.getFilter()).ruleType = rule;
        }
        else if (_filter.getFilter() instanceof XmlaDateFilter)
        {
            ((XmlaDateFilter) _filter.getFilter()).ruleType = rule;
        }
    }

    public void setTimeRule(DashboardTimeRuleType rule)
    {
        if (_filter.getFilter() instanceof TimeFilter)
            ((TimeFilter)_filter.getFilter()).ruleType = rule;
    }

    @Override
    public boolean toggleChildSelection()
    {
        int index = getRowIndex();
        int parentChildCount = parent.getChildCardCount();
        //every row but the last one is a rule; the last row switches to selected values
        if (index < parentChildCount - 1)
        {
            _filter.getFilter().filterType = DashboardFilterEnumType.FILTER_BY_RULE;
            if (_filter.getFieldType() == DashboardDataType.TIME)
            {
                setTimeRule(FilterTimeRules[index]);
            }
            else
            {
                setDateRule(FilterDateRules[index]);
            }
        }
        else
        {
            _filter.getFilter().filterType = DashboardFilterEnumType.SELECTED_VALUES;

            if (_filter.getFilter() instanceof DateTimeFilter)
            {
                ((DateTimeFilter)_filter.getFilter()).ruleType = DashboardDateRuleType.NONE;
            }
            else if (_filter.getFilter() instanceof XmlaDateFilter)
            {
                ((XmlaDateFilter) _filter.getFilter()).ruleType = DashboardDateRuleType.NONE;
            }
            else if (_filter.getFilter() instanceof TimeFilter)
            {
                ((TimeFilter)_filter.getFilter()).ruleType = DashboardTimeRuleType.NONE;
            }
        }
        return true;
    }

    @Override
    public boolean isChildSelected()
    {
        int index = getRowIndex();
        int parentChildCount = parent.getChildCardCount();
        if (index < parentChildCount - 1)
        {
            if (_filter.getFieldType() == DashboardDataType.TIME)
            {
                // For TIME fields the filter is cast to TimeFilter without a type check, unlike
                // the date branch.
                return ((TimeFilter)_filter.getFilter()).ruleType == FilterTimeRules[index];
            }
            else
            {
                // A filter that holds no date rule counts as NONE, so such a row shows as selected
                // only if the rule at its index is NONE.
                DashboardDateRuleType rule = DashboardDateRuleType.NONE;
                if (_filter.getFilter() instanceof DateTimeFilter)
                {
                    rule = ((DateTimeFilter)_filter.getFilter()).ruleType;
                }
                else if (_filter.getFilter() instanceof XmlaDateFilter)
                {
                    rule = ((XmlaDateFilter) _filter.getFilter()).ruleType;
                }
                return FilterDateRules[index] == rule;
            }
        }
        else
        {
            // The final row shows as selected when the filter is in SELECTED_VALUES mode, whatever
            // rule type is still stored.
            return index == parentChildCount - 1 && _filter.getFilter().filterType == DashboardFilterEnumType.SELECTED_VALUES;
        }
    }
}
