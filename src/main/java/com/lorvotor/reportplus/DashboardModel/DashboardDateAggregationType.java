package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents a dashboard date aggregation type 
 */
public enum DashboardDateAggregationType {
    /**
     * Aggregates the dates by year 
     */
    YEAR,

    /**
     * Aggregates the dates by month 
     */
    MONTH,

    /**
     * Aggregates the dates by day 
     */
    DAY,

    /**
     * Aggregates the dates by hour 
     */
    HOUR,

    /**
     * Aggregates the dates by minute 
     */
    MINUTE;

}
