package com.lorvotor.reportplus.DashboardModel;

/**
 * Dashboard EnumNegative Number Format 
 * 
 */
public enum DashboardNegativeFormatType {
    /**
     * The value for the negative number should be empty 
     */
    EMPTY,

    /**
     * The value for the negative number should be minus sign 
     */
    MINUS_SIGN,

    /**
     * The value for the negative number should be in parenthesis 
     */
    PARENTHESIS;

}
