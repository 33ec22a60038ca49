/*
 * Top card for a numeric field whose children are built lazily: number-rule cards first, then one
 * values card at the last index that lists the field's values. _childCount comes from the number
 * of DashboardNumberRuleType constants, and makeCard picks the card type and its resource-based
 * text by index.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardNumberRuleType;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.List;

public class QuickFilterNumericCard extends QuickFilterCard {
    public QuickFilterNumericCard(Context context, int level, FilterModel filterSpec, List<HierarchicalFilterValue> filterValues, QuickFiltersView.IHierarchicalGetFilterData hierarchicalGetFilterData, List<FilterModel> clonedFilterSpecs) {
        super(context, level, filterSpec, filterValues, null, hierarchicalGetFilterData, clonedFilterSpecs);
        // Static and reassigned by every constructor, so all instances share the same array.
        rules = DashboardNumberRuleType.values();
        // Indices below _childCount - 1 map to rules[index]; the last index holds the values card.
        _childCount = rules.length;
    }

    /**
     * The rule list read by makeCard.
     */
    public static DashboardNumberRuleType[] rules;

    @Override
    public boolean showSearchView() {
        return false;
    }

    @Override
    public DataCardBase getChild(int index) {
        // Cards are built in order up to the requested index, so list position equals child index.
        if (index >= _childCards.size()) { //only fetch when needed
            int startIndex = _childCards.size();
            for (int i = startIndex; i < index + 1 ; i++) {
                makeCard(i);
            }
        }
        return _childCards.get(index);
    }

    public String getRuleName(DashboardNumberRuleType rule) {
        // Looks up the label by the string id name "quickFilters.FILTER." followed by the rule's
        // name.
        return StyleSettingsHelper.resolveStringFromIdName("quickFilters.FILTER." + rule.toString());
    }

    @Override
    protected void makeCard(int index) {
        DataCardBase child;
        if (index < _childCount - 1) {
            // The average rules take no number, so they get a plain rule card; every other rule
            // gets an editable one.
            if (rules[index] == DashboardNumberRuleType.ABOVE_AVERAGE || rules[index] == DashboardNumberRuleType.BELOW_AVERAGE) {
                child = new QuickFilterNumericRuleCard(_context, hierarchyLevel + 1, _filter);
            } else {
                child = new QuickFilterNumericEditRuleCard(_context, hierarchyLevel + 1, _filter);
            }
            child.text = getRuleName(rules[index]);
        } else {
            // The values card receives this card's filter values, data loader and cloned specs.
            child = new QuickFilterRuleValueCard(_context, hierarchyLevel + 1, _filter, _filterValues, _hierarchicalGetFilterData, _clonedFilterSpecs);
        }

        child.allowDataSelection = true;
        child.parent = this;

        if (index == _childCount - 1) { // the values card gets its text after init
            // The label is found by its string resource name in the app's package.
            int resourceId = _context.getResources().getIdentifier("quickFilters." + QuickFilterCard.DateFilterTypeOptions.DFTOpts_Values.toString(), "string", _context.getPackageName());
            child.text = _context.getString(resourceId);
        }

        _childCards.add(child);
    }
}
