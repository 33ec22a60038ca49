package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents a dashboard aggregation type 
 */
public enum DashboardAggregationType {
    /**
     * None is set as default option 
     */
    AUTO,

    /**
     * Counts all the number of records for the selected column 
     */
    COUNT_ROWS,

    /**
     * Counts the number of non blank values for the selected column 
     */
    COUNT_NON_EMPTY,

    /**
     * Counts the number of different values for the selected column 
     */
    COUNT_DISTINCT,

    /**
     * Gets the minimum value for the selected column 
     */
    MIN,

    /**
     * Gets the maximum value for the selected column 
     */
    MAX,

    /**
     * Adds up total value of the records for the selected column 
     */
    SUM,

    /**
     * Gets the average value for the selected column 
     */
    AVG,

    /**
     * Calculate standard deviation of the selected column 
     */
    ST_DEV,

    /**
     * Calculate variance of the selected column 
     */
    VARIANCE
}
