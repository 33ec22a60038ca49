package com.lorvotor.reportplus.DashboardModel;

/**
 * Dashboard supported types of Map Visualization Types 
 * 
 */
public enum DashboardMapVisualizationType {
    /**
     * The standard view will be shown 
     */
    STANDARD,

    /**
     * The satellite view will be shown 
     */
    SATELLITE,

    /**
     * The hybrid view will be shown 
     */
    HYBRID;

}
