/*
 * Shows one global filter as a card in a drill-down list and builds its child cards, one per
 * selectable value. setDimension sets the title, the child count and the value column; getChild
 * then creates children on demand through makeCard, and each child shares this card's filter
 * object, data and column index. A child's toggleChildSelection edits that shared filter: the
 * selected rows for data-source filters, or the rule type for date filters. isChildSelected reads
 * the same filter back, so a selection made through any child is seen by all of them, and filter
 * hands the edited filter to the FiltersView listener.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.Utils.Parsers.NamedHashMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class FilterCard extends DataCardBase {
    /**
     * Passed by reference to every child made in makeCard, so a child's toggle changes this same
     * object.
     */
    public GlobalFilter dimension;
    ITabularData _data;
    /**
     * Column whose values are shown and compared; isChildSelected skips the lookup when it is
     * negative.
     */
    int _colIndex;
    Context _context;

    public FilterCard(Context context, int level, GlobalFilter dim) {
        super(level);
        _context = context;
        dimension = dim;
    }

    public FilterCard(Context context, int level, GlobalFilter dim, ITabularData data, int colIndex) {
        this(context, level, dim);
        _data = data;
        _colIndex = colIndex;
    }

    public void setDimension(GlobalFilter dim, ITabularData data) {
        _data = data;
        this.dimension = dim;

        // always initialize collection of selected items
        if(dimension instanceof DataSourceBasedGlobalFilter && ((DataSourceBasedGlobalFilter) dimension).selectedItems == null) {
            ((DataSourceBasedGlobalFilter) dimension).selectedItems = new ArrayList<>();
        }

        this.text = getGlobalFilterTitle(this.dimension);

        // A date filter offers one child per FilterDateRules entry; any other filter offers one
        // child per data row, so data must be non-null on this path.
        if (dimension instanceof DateGlobalFilter) {
            this._childCount = FilterDateRules.length;
        } else {
            if (dimension instanceof TabularGlobalFilter) {
                //get the dimension's selected field index
                TabularGlobalFilter tgf = (TabularGlobalFilter) dimension;
                _colIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, tgf.selectedFieldName);
            } else if(dimension instanceof XmlaGlobalFilter) {
                // XMLA filters always read their values from the MEMBER_CAPTION column.
                _colIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, "MEMBER_CAPTION");
            }

            this._childCount = data.getRowCount();
        }
    }

    /**
     * An explicit title wins. A tabular filter falls back to its data source item's title, or to
     * its selected field name when the spec or item is null. An XMLA filter uses its data source
     * item's title, and anything else gets an empty string.
     */
    private String getGlobalFilterTitle(GlobalFilter dim) {
        String title;
        if(dim.title != null) {
            title = dim.title;
        } else if(dim instanceof TabularGlobalFilter) {
            TabularDataSpec dataSpec = ((TabularGlobalFilter) dim).dataSpec;
            title = dataSpec != null && dataSpec.dataSourceItem != null ? dataSpec.dataSourceItem.title : ((TabularGlobalFilter) dim).selectedFieldName;
        } else if(dim instanceof XmlaGlobalFilter) {
            XmlaGlobalFilter xgf = (XmlaGlobalFilter) dim;
            if(xgf.dataSourceItem != null) return xgf.dataSourceItem.title;
            title = "";
        } else {
            title = "";
        }

        return title;
    }

    @Override
    public DataCardBase getChild(int index) {
        // Children are built lazily and in order. With 2 cards made, getChild(4) makes cards 2, 3
        // and 4, so a list position always equals its row or rule index.
        if (index >= this._childCards.size()) {
            int startIndex = this._childCards.size();

            for (int i = startIndex; i < index + 1; i++) {
                this.makeCard(i);
            }
        }

        return this._childCards.get(index);
    }

    public String getDateRuleName(DashboardDateRuleType rule) {
        String localizedRuleName = rule.toString();
        // Looks up a string resource named "quickFilters." plus the rule's enum name in the app's
        // own package.
        int resourceId = _context.getResources().getIdentifier("quickFilters." + localizedRuleName, "string", _context.getPackageName());
        return _context.getString(resourceId);
    }

    protected void makeCard(int index) {
        FilterCard child;

        // The custom-range rule gets a CustomDateFilterCard; every other rule or row gets a plain
        // FilterCard one level deeper.
        if(this.dimension instanceof DateGlobalFilter && FilterDateRules[index] == DashboardDateRuleType.CUSTOM_RANGE) {
            child = new CustomDateFilterCard(this._context, this.hierarchyLevel + 1, (DateGlobalFilter)this.dimension, this._data, this._colIndex);
        } else {
            child = new FilterCard(this._context, this.hierarchyLevel + 1, this.dimension, this._data, this._colIndex);
        }

        // isChildSelected reports nothing unless this flag is set, so every child must be marked
        // selectable.
        child.allowDataSelection = true;
        child.parent = this;

        if(this.dimension instanceof DateGlobalFilter) {
            child.text = getDateRuleName(FilterDateRules[index]);
        } else {
            // Non-date children show the formatted cell at their own row in the value column.
            child.text = DataManagerHelper.getCellFormattedValue(_data, index, _colIndex, null);
        }

        this._childCards.add(child);
    }

    @Override
    public boolean toggleChildSelection() {
        // Runs on a child card, whose row index names the data row or the FilterDateRules entry it
        // stands for.
        int index = this.getRowIndex();

        if(!(this.dimension instanceof DateGlobalFilter)) {

            DataSourceBasedGlobalFilter dsgf = (DataSourceBasedGlobalFilter) this.dimension;
            String key = DataManagerHelper.resolveColumnLabel(_data, _colIndex);
            Object val = DataManagerHelper.getCellValueForGlobalFilter(_data, index, _colIndex);

            boolean multipleSelection = dsgf.allowMultipleSelection;
            boolean allowsEmptySelection = dsgf.allowEmptySelection;
            int hmIndex = -1;
            boolean addValue = true;
            // Stored values other than Date are compared as strings. After the loop, hmIndex is
            // the position of the match, or the last item's position when nothing matched.
            for (GlobalFilterSelectedItem selectedItem  : dsgf.selectedItems) {
                Map<String, Object> hm = selectedItem.fieldValues;
                hmIndex++;
                if (!hm.containsKey(key)) continue;
                Object valueObj = hm.get(key);
                if (!(valueObj instanceof Date)) valueObj = valueObj == null ? null : valueObj.toString();

                if (valueObj != null && valueObj.equals(val)) {
                    addValue = false;
                    break;
                }
            }

            // Skipped when nothing is selected yet. With allowEmptySelection false and one
            // matching item, the method returns false and the last value stays selected; with two
            // items the match is removed. On a single-selection filter, a new value first clears
            // the list.
            if (hmIndex > -1 && hmIndex < dsgf.selectedItems.size()) {
                if (!addValue && (allowsEmptySelection || dsgf.selectedItems.size() > 1 && !allowsEmptySelection)) {
                    dsgf.selectedItems.remove(hmIndex);
                } else if (!addValue && dsgf.selectedItems.size() == 1 && !allowsEmptySelection) {
                    return false;
                } else if (!multipleSelection && addValue) {
                    dsgf.selectedItems.clear();
                }
            }

            if (addValue) {
                // The new selection records every column of the row, keyed by column label, not
                // just the value column.
                NamedHashMap hm = new NamedHashMap();
                hm.name = "analysisDimensionsSelections";
                int columnCount = _data.getMetadata().size();

                for (int i = 0; i < columnCount; i++) {
                    hm.put(DataManagerHelper.resolveColumnLabel(_data, i), DataManagerHelper.getCellValueForGlobalFilter(_data, index, i));
                }

                GlobalFilterSelectedItem item = new GlobalFilterSelectedItem();
                item.fieldValues = hm;

                dsgf.selectedItems.add(item);
            }
        } else {
            DateGlobalFilter dgf = (DateGlobalFilter) this.dimension;
            // A date filter holds one rule, so choosing a child just replaces it.
            if(dgf.ruleType != FilterDateRules[index]) {
                dgf.ruleType = FilterDateRules[index];
            }
        }

        return true;
    }

    @Override
    public boolean showSearchView() {
        // Data-backed filters always offer search; date filters defer to the base card.
        if(this.dimension instanceof DateGlobalFilter) {
            return super.showSearchView();
        }

        return true;
    }

    @Override
    public boolean isChildSelected() {
        // Only selectable child cards that have a filter can report a selection.
        if (this.allowDataSelection && this.dimension != null) {
            int index = this.getRowIndex();

            if (this.dimension instanceof DateGlobalFilter) {
                DateGlobalFilter dgf = (DateGlobalFilter) this.dimension;
                if (FilterDateRules[index] == dgf.ruleType) {
                    return true;
                }
            } else {
                DataSourceBasedGlobalFilter dsgf = (DataSourceBasedGlobalFilter) this.dimension;
                if (this._colIndex > -1 && this._data != null) {
                    String key = DataManagerHelper.resolveColumnLabel(_data, _colIndex);
                    Object val = DataManagerHelper.getCellValueForGlobalFilter(_data, index, _colIndex);

                    for (GlobalFilterSelectedItem selectedItem : dsgf.selectedItems) {
                        Map<String, Object> hm = selectedItem.fieldValues;
                        if (hm.containsKey(key)) {
                            Object valueObj = hm.get(key);
                            if (!(valueObj instanceof Date)) valueObj = valueObj == null ? null : valueObj.toString();

                            // In this check, a null stored value also matches a null cell.
                            if ((valueObj == null && val == null) || (valueObj != null && valueObj.equals(val))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void filter(View v) {
        // The view passed in must be a FiltersView, or the cast throws; nothing is sent when no
        // listener is set.
        FiltersView cardViewGroup = (FiltersView) v;
        if (cardViewGroup.onFilterChanged != null) {
            cardViewGroup.onFilterChanged.onFilterChanged(dimension);
        }
    }
}
