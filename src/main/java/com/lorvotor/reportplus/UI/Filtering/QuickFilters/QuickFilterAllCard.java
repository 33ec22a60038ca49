/*
 * A select-all or deselect-all card in a quick-filter value list. Its label follows whether the
 * filter is ALL_VALUES, and toggling asks the parent QuickFilterCard to add or remove every value.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.R;

public class QuickFilterAllCard extends QuickFiltersDataCardBase {

    public QuickFilterAllCard(Context context, int level, FilterModel filterSpec) {
        super(level, filterSpec);
        selectString = context.getString(R.string.quickFilters_selectAll);
        deselectString = context.getString(R.string.quickFilters_deselectAll);
        this.setText();
    }
    String selectString;
    String deselectString;
    /**
     * Counts as all selected only when the filter type is ALL_VALUES; any selection or rule reads
     * as not all.
     */
    protected boolean allSelected(){
        return _filter.getFilter().filterType == DashboardFilterEnumType.ALL_VALUES;
    }
    public void setText(){
        if(allSelected()){
            text = deselectString;
        } else {
                text = selectString;
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }
    
    @Override
    public boolean isChildSelected() {
        return false;
    }

    /**
     * parent is cast to QuickFilterCard, so this card must sit under one. The label is refreshed
     * after the parent changes the filter, and true is always returned.
     */
    @Override
    public boolean toggleChildSelection() {
        if(allSelected()) {
            ( ( QuickFilterCard ) parent ).removeAllValueFromValueArray();
        } else {
            ( ( QuickFilterCard ) parent ).addAllValueToValueArray();
        }
        setText();
        return true;
    }

}
