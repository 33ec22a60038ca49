package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents a dashboard filter type 
 */
public enum DashboardFilterEnumType {
    /**
     * All values in the filter are generated 
     */
    ALL_VALUES,

    /**
     * Values from the filter are generated only for the not empty ones 
     */
    FILTER_EMPTY_VALUES,

    /**
     * User has selected or typed in desired values in the filter 
     */
    SELECTED_VALUES,

    /**
     * A rule is created for a custom filter driven by more than one field 
     */
    FILTER_BY_RULE;

}
