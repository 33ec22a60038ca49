package com.lorvotor.reportplus.DashboardModel;

/**
 * Defines the types of the bound value for conditional formatting
 * 
 */
public enum DashboardBoundValueType {
    /**
     * Represents a number as actual value
     */
    NUMBER_VALUE,

    /**
     * Represents the lowest value from the target column
     */
    LOWEST_VALUE,

    /**
     * Represents the highest value from the target column
     */
    HIGHEST_VALUE;

}
