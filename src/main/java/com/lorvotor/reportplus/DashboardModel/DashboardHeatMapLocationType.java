package com.lorvotor.reportplus.DashboardModel;

/**
 * Dashboard supported types of location information in HeatMap chart type 
 * 
 */
public enum DashboardHeatMapLocationType {
    /**
     * JSON array of latitude and longitude 
     */
    LATITUDE_LONGITUDE_SINGLE_FIELD,

    /**
     * Latitude and Longitude fields 
     */
    LATITUDE_LONGITUDE_FIELDS;

}
