package com.lorvotor.reportplus.DashboardModel;

/**
 * The source of the action parameter
 * 
 */
public enum DashboardActionParameterSourceType {
    /**
     * Gets the parameter source to be a tabular data column
     */
    COLUMN,

    /**
     * Gets the parameter source to be a literal value
     */
    LITERAL,

    /**
     * Gets the parameter source to be a global filter
     */
    GLOBAL_FILTER;
}
