package com.lorvotor.reportplus.DashboardModel;

/**
 * Represents band color definition
 * 
 */
public enum DashboardBandColorType {
    /**
     * Blue
     */
    BLUE,

    /**
     * Green
     */
    GREEN,

    /**
     * Red
     */
    RED,

    /**
     * Yellow
     */
    YELLOW,

    /**
     * Gray
     */
    GRAY,

    /**
     * White
     */
    WHITE,

    /**
     * None
     */
    NONE;

}
