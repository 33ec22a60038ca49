package com.lorvotor.reportplus.DashboardModel;

/**
 * Defines a font size type
 * 
 */
public enum DashboardFontSizeType {
    /* 
     * Small size type */
    SMALL,

    /* 
     * medium size type */
    MEDIUM,

    /* 
     * Large size type*/
    LARGE;

}
