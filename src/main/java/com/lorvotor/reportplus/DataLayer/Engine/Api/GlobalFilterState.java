/*
 * Holds the filter selection for one global filter dimension: its name, whether it is a date
 * dimension, the selected values and a date rule. Each getter returns the reference last passed to
 * its setter, with no copying or checks, so a field that was never set stays null or false.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Api;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.FilterDateRule;

import java.util.List;
import java.util.Map;

/**
 * The global filter state for one dimension.
 */
public class GlobalFilterState {
    private String dimensionName;
    private boolean isDateDimension;
    private List<Map<String, Object>> selectedValues;
    private FilterDateRule filterDateRule;

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public boolean isDateDimension() {
        return isDateDimension;
    }

    /**
     * Sets the isDateDimension flag, although the setter's name leaves out the "is" prefix.
     */
    public void setDateDimension(boolean dateDimension) {
        isDateDimension = dateDimension;
    }

    public List<Map<String, Object>> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(List<Map<String, Object>> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public FilterDateRule getFilterDateRule() {
        return filterDateRule;
    }

    public void setFilterDateRule(FilterDateRule filterDateRule) {
        this.filterDateRule = filterDateRule;
    }
}
