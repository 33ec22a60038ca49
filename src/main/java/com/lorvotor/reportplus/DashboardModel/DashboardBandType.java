package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents band type definition
 * 
 */
public enum DashboardBandType {
    /**
     * Numeric value as percentage
     */
    PERCENTAGE,

    /**
     * Regular numeric value
     */
    NUMBER_VALUE;

}
