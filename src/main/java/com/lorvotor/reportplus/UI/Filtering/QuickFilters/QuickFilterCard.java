/*
 * Builds the expandable card for one quick filter field. The constructor turns the field's values
 * into display names and sets the child count. getChild then creates child cards lazily, in index
 * order, through makeCard: an "all" card, a null-rule card for numeric fields, then one value card
 * per value, using hierarchical variants for XMLA hierarchies and dimensions. The add and remove
 * methods edit the selected-values list and the filter type of the Filter held by _filter. For
 * dynamic filters, isCardDataReady requests values again; filterDataReady or
 * filterDataRequestFailed then rebuild the values and call the stored callback once before
 * clearing it.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.DateFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickFilterCard extends QuickFiltersDataCardBase implements IDashboardDataManager.IFilterDataCallback
{

    QuickFiltersView.IHierarchicalGetFilterData _hierarchicalGetFilterData;

    Context _context;
    List<HierarchicalFilterValue> _filterValues;
    List <FilterModel> _clonedFilterSpecs;

    /**
     * Number of leading cards that come before the value cards: 1 for the "all" card, or 2 when a
     * numeric field adds the null-rule card. A value's list index is its child index minus this
     * number.
     */
    int additionalCards = 1;

    boolean isHierarchical = false;

    HashMap<String, List<List<FilterValue>>> _initialSelectedHFilters;

    public QuickFilterCard(Context context, int hierarchyLevel, FilterModel filterSpec, List<HierarchicalFilterValue> filterValues, HashMap<String, List<List<FilterValue>>> initialSelectedHFilters, QuickFiltersView.IHierarchicalGetFilterData hierarchicalGetFilterData, List <FilterModel> clonedFilterSpecs) {
        super(hierarchyLevel, filterSpec);
        _initialSelectedHFilters = initialSelectedHFilters;
        _hierarchicalGetFilterData = hierarchicalGetFilterData;
        _context = context;
        _filterValues = filterValues;
        // Must run after _filterValues is assigned, because it returns early when the list is null
        // and otherwise overwrites each value's name.
        adjustFilterFormatting();

        //the cloned filter specs are passed along to the hierarchical value cards.
        _clonedFilterSpecs = clonedFilterSpecs;

        this.text = filterSpec.getFieldDisplayLabel();
        // This flag selects the hierarchical child classes in makeCard, and it turns off the "all
        // but one" expansion in removeValueFromValueArray.
        if ( _filter.isXmlaField() && ( _filter.getXmlaElementType() == DashboardXmlaElementType.HIERARCHY || _filter.getXmlaElementType() == DashboardXmlaElementType.DIMENSION ) )
        {
            isHierarchical = true;
        }

        //numeric fields get an extra card for the null rule
        if (filterSpec.getFieldType() == DashboardDataType.NUMBER)
        {
            additionalCards = additionalCards + 1;
        }

        // Example: a numeric field with 5 values gets 5 + 2 = 7 children. A null value list gives
        // 0 children, so not even the "all" card is shown.
        _childCount = _filterValues != null ? _filterValues.size() + additionalCards : 0;
    }


    private void adjustFilterFormatting()
    {
        if (_filterValues == null)
            return;

        if(_filter.getFieldType().equals(DashboardDataType.NUMBER))
        {
            NumberFormattingSpec formattingSpec = (NumberFormattingSpec)_filter.getFormattingSpec();

            for(HierarchicalFilterValue filterValue : _filterValues)
            {
                // Each value is cast to Double, so a numeric filter value of any other type throws
                // ClassCastException here.
                filterValue.name = DataManagerHelper.getUnitsFormatLabel((Double)filterValue.value, formattingSpec, true);
            }
        }
        else if(_filter.getFieldType().equals(DashboardDataType.DATE) || _filter.getFieldType().equals(DashboardDataType.DATE_TIME))
        {
            DateFormattingSpec formattingSpec = (DateFormattingSpec)_filter.getFormattingSpec();

            String dateFormat = null;
            if (formattingSpec != null)
            {
                dateFormat = formattingSpec.dateFormat;
            }
            else
            {
                // When there is no formatting spec, the pattern comes from the field type; DATE
                // and any other type share the date-only pattern.
                switch (_filter.getFieldType())
                {
                    case DATE_TIME:
                        dateFormat = "dd-MMM-yyyy HH:mm";
                        break;
                    case DATE:
                    default:
                        dateFormat = "dd-MMM-yyyy";
                        break;
                }
            }
            // SimpleDateFormat uses the default locale. Format.format accepts only Date or Number
            // values and throws IllegalArgumentException for anything else.
            Format formatter = new SimpleDateFormat(dateFormat);

            for(HierarchicalFilterValue filterValue : _filterValues)
            {
                filterValue.name = formatter.format(filterValue.value);
            }
        }
    }

    @Override
    public boolean showSearchView()
    {
        return true;
    }

    @Override
    public  DataCardBase getChild(int index)
    {
        // Children are built on demand and in order. Asking for index 4 when 2 cards exist builds
        // cards 2, 3 and 4, because makeCard appends and expects its index to equal the current
        // list size.
        if(index >= _childCards.size())
        {
            int startIndex = _childCards.size();
            for(int i = startIndex; i < index +1; i++ )
            {
                makeCard(i);
            }
        }
        return _childCards.get(index);
    }

    protected void makeCard(int index)
    {
        DataCardBase child = null;
        // With additionalCards 2 (numeric): index 0 is the null-rule card, index 1 is the "all"
        // card, and index 2 onward show value index - 2. With additionalCards 1: index 0 is the
        // "all" card and index 1 onward show value index - 1.
        if(((index == 0 && additionalCards == 1) || additionalCards > 1 && index == 1))
        {
            if (isHierarchical){
                child = new QuickFilterHierarchicalAllCard(_context, hierarchyLevel + 1, _filter);
            }else{
                child = new QuickFilterAllCard(_context, hierarchyLevel + 1, _filter);
            }
        }
        else if(index == 0 && additionalCards > 1)
        {
            child = new QuickFilterNumericNullRuleCard(_context, hierarchyLevel + 1, _filter);
        }
        else
        {
            if (isHierarchical){
                // The hierarchical value card gets this card in its parents list, then computes
                // its selection state from the initial selections right away.
                child = new QuickFilterHierarchicalValueCard(_context, hierarchyLevel + 1, _filter, _filterValues.get(index - additionalCards), _initialSelectedHFilters, _hierarchicalGetFilterData, _clonedFilterSpecs);
                ((QuickFilterHierarchicalValueCard)child).parents.add(this);
                ((QuickFilterHierarchicalValueCard)child).setSelection();
            }else{
                child = new QuickFilterValueCard(_context, hierarchyLevel + 1, _filter, _filterValues.get(index - additionalCards));
            }
        }

        child.allowDataSelection = true;
        child.parent = this;
        _childCards.add(child);

        // Only once the last child has been built is the hierarchical "all" card at index 0 asked
        // to set its text again. It is at index 0 only when there is no null-rule card.
        if (isHierarchical && index == _childCount -1 && _childCards.get(0) instanceof QuickFilterHierarchicalAllCard) {
            ((QuickFilterHierarchicalAllCard)_childCards.get(0)).setText();    
        }
    }

    public void addValueToValueArray(FilterValue filterVal)
    {
        // A copy is stored, so later changes to the caller's object do not alter the selection
        // list.
        filterVal = copyFilterValue(filterVal);
        if (_filter.getFilter().selectedValues == null)
            _filter.getFilter().selectedValues = new ArrayList<FilterValue>();

        _filter.getFilter().selectedValues.add(filterVal);
        _filter.getFilter().filterType = DashboardFilterEnumType.SELECTED_VALUES;
    }

    public void removeValueFromValueArray(FilterValue filterVal)
    {
        Filter filter = _filter.getFilter();

        // A null or empty selection list counts as all values. The first removal therefore expands
        // the list into every value except the removed one.
        if (filter.selectedValues == null || filter.selectedValues.size() == 0)
        {
            //nothing selected yet means all values; select every value except the removed one
            if (_filterValues != null && !isHierarchical)
            {
                for (int i = 0; i < _filterValues.size(); i++)
                {
                    FilterValue val = _filterValues.get(i);
                    // The comparison is by reference, so only the same object from _filterValues
                    // is skipped. Example: with 4 values, removing one leaves 3 copies and
                    // SELECTED_VALUES; an equal but different object leaves all 4 copies and
                    // ALL_VALUES.
                    if (val == filterVal)
                    {
                        continue;
                    }
                    val = copyFilterValue(val);
                    if (filter.selectedValues == null)
                        filter.selectedValues = new ArrayList<FilterValue>();
                    filter.selectedValues.add(val);
                }

                filter.filterType = filter.selectedValues.size() == _filterValues.size() ? DashboardFilterEnumType.ALL_VALUES : DashboardFilterEnumType.SELECTED_VALUES;
            }
            return;
        }

        for (int i = 0; i < filter.selectedValues.size(); i++) {
            FilterValue currentVal = filter.selectedValues.get(i);
            // Only the first equal entry is removed. If the list becomes empty, the type goes back
            // to ALL_VALUES; if nothing matches, the filter is left unchanged.
            if (FilterModel.filterValuesAreEquals(filterVal, currentVal))
            {
                filter.selectedValues.remove(i);
                if (filter.selectedValues.size() == 0)
                {
                    filter.filterType = DashboardFilterEnumType.ALL_VALUES;
                }
                else
                {
                    filter.filterType = DashboardFilterEnumType.SELECTED_VALUES;
                }
                break;
            }
        }
    }

    public static FilterValue copyFilterValue(FilterValue filterVal)
    {
        FilterValue val = new FilterValue();
        val.name = filterVal.name;
        val.value = filterVal.value;
        return val;
    }

    public void removeAllValueFromValueArray()
    {
        Filter filter = _filter.getFilter();
        // Clearing leaves SELECTED_VALUES with an empty list, meaning no value is chosen.
        // addAllValueToValueArray differs only by then setting ALL_VALUES.
        filter.filterType = DashboardFilterEnumType.SELECTED_VALUES;
        if (filter.selectedValues != null )
            filter.selectedValues.clear();
    }

    public void addAllValueToValueArray()
    {
        removeAllValueFromValueArray();
        _filter.getFilter().filterType = DashboardFilterEnumType.ALL_VALUES;
    }

    public boolean areFiltersEqual(FilterModel f1, FilterModel f2)
    {
        return f1.equals(f2);
    }

    @Override
    public boolean isCardDataReady(DataCardBase.IDataReady dataReadyCallback)
    {
        //a dynamic value or rule card depends on the filters placed before it; if any of those
        //differ from the widget's filters, the data for this card is requested again.
        if(_filter.isDynamic() && (this.getClass() == QuickFilterCard.class || this.getClass() == QuickFilterRuleValueCard.class))
        {
            DataCardBase titleCard = parent;
            DataCardBase directChildOfTitle = this;

            // Walks up the parent links and remembers the ancestor that sits directly under the
            // title card, because the sibling position comes from that ancestor.
            while(!(titleCard instanceof QuickFiltersTitleCard))
            {
                directChildOfTitle = titleCard;
                titleCard = titleCard.parent;
            }

            //title card has been identified, let's find out which child index I am.
            int index = titleCard._childCards.indexOf(directChildOfTitle);

            // Compares each earlier sibling's cloned filter with the widget's filter at the same
            // position. The first difference starts a new request and returns false, so the caller
            // waits for filterDataReady. When no fetcher is set, it still returns false.
            if(index > 0)
            {
                for(int i = 0; i < index; i++)
                {
                    FilterModel original = FilterModel.getFilter(((QuickFiltersTitleCard)titleCard).widget, i);
                    FilterModel cloned =  ((QuickFiltersDataCardBase)titleCard._childCards.get(i))._filter;

                    if(areFiltersEqual(original, cloned) == false)
                    {
                        if (_hierarchicalGetFilterData != null)
                        {
                            _dataReadyCallback = dataReadyCallback;
                            _hierarchicalGetFilterData.getHierarchicalGetFilterData(this, _filter.getFieldName(), null, null);
                        }
                        return false;
                    }
                }
            }
        }
        return super.isCardDataReady(dataReadyCallback);
    }

    public enum DateFilterTypeOptions
    {
        DFTOpts_Range,
        DFTOpts_Custom,
        DFTOpts_Values,
        DFTOpts_All
    }

    public class FilterTypeOption
    {
        public DateFilterTypeOptions filterType;
        public String stringData;
    }

    @Override
    public void filterDataReady(String widgetId, String columnName, String parentElementUniqueName, List<FilterValue> values)
    {
        // Existing children are dropped so getChild rebuilds them from the new values. Each value
        // is placed one level below this card, and its name is kept as received rather than passed
        // through adjustFilterFormatting.
        _childCards = new ArrayList<>();
        List<HierarchicalFilterValue> vals = new ArrayList<HierarchicalFilterValue>();

        for(int i = 0; i < values.size(); i++)
        {
            FilterValue v = values.get(i);
            HierarchicalFilterValue hv = new HierarchicalFilterValue();
            hv.value = v.value;
            hv.name = v.name;
            hv.level = hierarchyLevel + 1;
            vals.add(hv);
        }

        _filterValues = vals;
        // vals is never null here, so the count is always the number of values plus
        // additionalCards.
        _childCount = _filterValues == null ? 0 : _filterValues.size() + additionalCards;

        if( _dataReadyCallback != null)
        {
            _dataReadyCallback.onCardDataReady(this);
            _dataReadyCallback = null;
        }
    }

    @Override
    public void filterDataRequestFailed(String widgetId, String columnName, Exception exception)
    {
        // On failure the card shows no children, but the waiting callback is still called and then
        // cleared, as on success.
        _childCards = new ArrayList<>();
        _childCount = 0;

        if( _dataReadyCallback != null)
        {
            _dataReadyCallback.onCardDataReady(this);
            _dataReadyCallback = null;
        }
    }
}
