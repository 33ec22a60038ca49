package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents a dashboard number formatting type 
 * 
 */
public enum DashboardNumberFormattingType {
    /**
     * None is set as default option 
     */
    NONE,

    /**
     * The value for the selected column should be formated as number 
     */
    NUMBER,

    /**
     * The value for the selected column should be formated as percent 
     */
    PERCENT,

    /**
     * The value for the selected column should be formated as currency 
     */
    CURRENCY;

}
