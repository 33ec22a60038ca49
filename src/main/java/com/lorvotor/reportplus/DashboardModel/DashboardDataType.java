package com.lorvotor.reportplus.DashboardModel;

/**
 * Lists the possible data types for data source column
 * 
 */
public enum DashboardDataType {

    /**
     * The data should be interpreted as a string
     */
    STRING1,

    /**
     * The data should be interpreted as a number
     */
    NUMBER,

    /**
     * The data should be interpreted as a date
     */
    DATE,

    /**
     * The data should be interpreted as a date time 
     */
    DATE_TIME,

    /**
     * The data should be interpreted as a time 
     * */
    TIME;
}
