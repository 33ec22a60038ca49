package com.lorvotor.reportplus.DashboardModel;

/**
 * Defines an operator to be applied for the global filter binding 
 * 
 */
public enum DashboardGlobalFilterBindingOperatorType {
    /**
     * Equals the filtered value
     */
    EQUALS,

    /**
     * Contains the filtered value
     */
    CONTAINS,

    /**
     * Between the start and end date
     */
    BETWEEN;

}
