package com.lorvotor.reportplus.DashboardModel;

/**
 * Defines global variable value data type 
 * 
 */
public enum DashboardGlobalVariableValueType {
    /**
     * The value of the global variable is string type 
     */
    STRING1,

    /**
     * The value of the global variable is number type 
     */
    NUMBER,

    /**
     * The value of the global variable is date time type 
     */
    DATE_TIME;

}
