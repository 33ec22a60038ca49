package com.lorvotor.reportplus.DashboardModel;

/**
 * Dashboard supported types of location information in Map chart type 
 * 
 */
public enum DashboardMapLocationType {
    /**
     * The address will be geocoded and marker will be added to the map 
     */
    GEOCODING,

    /**
     * JSON array of latitude and longitude 
     */
    LATITUDE_LONGITUDE_SINGLE_FIELD,

    /**
     * Latitude and Longitude fields 
     */
    LATITUDE_LONGITUDE_FIELDS;

}
