package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents the display mode for the data labels
 * 
 */
public enum DashboardLabelDisplayMode {
    /**
     * Shows the data labels as percentage value
     */
    PERCENTAGE,

    /**
     * Shows the data labels as actual value
     */
    VALUE,

    /**
     * Shows the data labels as actual value and percentage
     */
    VALUE_AND_PERCENTAGE;

}
