/*
 * Builds the child cards of a quick filter on a date or time field: one card per entry of the time
 * or date rule list, then one last card for picking single values. Cards are made lazily. getChild
 * calls makeCard for every missing position up to the requested index, so a card's position in
 * _childCards always equals its index. Rule labels come from string resources found by name under
 * a "quickFilters." prefix.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;
import android.content.res.Resources;

import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;

import java.util.List;

public class QuicklFilterDateCard extends QuickFilterCard {

    /**
     * Field initializers run after the superclass constructor returns, so _filter must already be
     * set by then. The flag then picks whether FilterTimeRules or FilterDateRules drives the
     * children and their labels.
     */
    boolean isTime = _filter.getFieldType() == DashboardDataType.TIME;

    public QuicklFilterDateCard(Context context, int level, FilterModel filter, List<HierarchicalFilterValue> filterValues, QuickFiltersView.IHierarchicalGetFilterData hierarchicalGetFilterData, List<FilterModel> clonedFilterSpecs) {
        super(context, level, filter, filterValues, null, hierarchicalGetFilterData, clonedFilterSpecs);

        // If the chosen rule list held 5 entries, _childCount would be 6: indexes 0 to 4 are rule
        // cards and index 5 is the values card that makeCard builds last.
        _childCount =  getRulesCount() + 1; //Rules + List of Values
    }

    private int getRulesCount(){
        return isTime ? FilterTimeRules.length : FilterDateRules.length;
    }

    @Override
    public boolean showSearchView() {
        return false;
    }

    @Override
    public DataCardBase getChild(int index) {
        if (index >= _childCards.size()){

            int startIndex =_childCards.size();

            // Cards are created in ascending order because makeCard appends to the list. For
            // example, with 2 cards and index 4 this calls makeCard(2), makeCard(3) and
            // makeCard(4).
            for(int i = startIndex ; i< (index + 1) ; i++) {
                makeCard(i);
            }
        }

        return _childCards.get(index);
    }

    public String getDateRuleName(DashboardDateRuleType rule){
        String localizedRuleName = rule.toString();

        Resources resources = _context.getResources();

        // The resource name is built from the enum constant's toString, so every date rule needs a
        // string resource named quickFilters.<constant>.
        int resourceId = resources.getIdentifier("quickFilters." + localizedRuleName, "string",
                _context.getPackageName());

        return _context.getString(resourceId);
    }

    public String getTimeRuleName(DashboardTimeRuleType rule){
        String localizedRuleName = rule.toString();

        // The custom time range takes its label from the TimeRangeTitle resource rather than from
        // the constant's own name.
        if (rule == DashboardTimeRuleType.CUSTOM_RANGE){
            localizedRuleName = "TimeRangeTitle";
        }

        Resources resources = _context.getResources();

        int resourceId = resources.getIdentifier("quickFilters." + localizedRuleName, "string",
                _context.getPackageName());

        return _context.getString(resourceId);
    }

    @Override
    protected void makeCard(int index) {
        DataCardBase child;

        if (index<_childCount - 1) {
            // && binds tighter than ||, so this reads as (time field and the time rule is
            // CUSTOM_RANGE) or (date field and the date rule is CUSTOM_RANGE). Such a rule gets a
            // custom date card, and every other rule gets a plain rule card.
            if (isTime && FilterTimeRules[index] == DashboardTimeRuleType.CUSTOM_RANGE || !isTime && FilterDateRules[index] == DashboardDateRuleType.CUSTOM_RANGE) {
                child = new QuickFiltersCustomDateFilterCard(_context, hierarchyLevel + 1, _filter);
            }else{
                child = new QuickFilterDateRuleCard(_context, hierarchyLevel + 1, _filter);
            }
        }else{
            child = new QuickFilterRuleValueCard(_context, hierarchyLevel + 1, _filter, _filterValues, _hierarchicalGetFilterData, _clonedFilterSpecs);
        }

        child.allowDataSelection = true;
        // The back link to this card is set on every child, whatever its kind.
        child.parent = this;

        if (index<_childCount - 1) {

            child.text = isTime ? getTimeRuleName(FilterTimeRules[index]) : getDateRuleName(FilterDateRules[index]);
        } else {


            Resources resources = _context.getResources();

            // The values card label comes from the name of DateFilterTypeOptions.DFTOpts_Values
            // instead of from a rule.
            int resourceId = resources.getIdentifier("quickFilters." + DateFilterTypeOptions.DFTOpts_Values.toString(), "string",
                    _context.getPackageName());

            child.text = _context.getString(resourceId);
        }

        _childCards.add(child);
    }
}
